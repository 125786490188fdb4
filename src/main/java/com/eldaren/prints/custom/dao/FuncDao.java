/*
 * Stores per-user function configuration rows in one SQLite table and rebuilds FuncModel objects
 * from them, keeping the optional FuncExtModel as Gson JSON in the func_ext column. Every query,
 * update and delete filters on current_uid from AppPrefs.getUid(), so results follow whichever
 * user id is current at call time. Rows form a hierarchy through func_parent_id and
 * func_parent_snd_mod_id. listFuncsByType loads rows of one type and attaches each one's type-1
 * children that sit outside any section, via listSndModsByParent; for children with jump type 4 it
 * replaces the message count with a total from sumInformCount. saveFunc chains findFunc,
 * updateFunc and insertFunc into an insert-or-update.
 */
package com.eldaren.prints.custom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.models.FuncExtModel;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class FuncDao extends BaseDao {
    /**
     * Opened once in the constructor from the helper's writable database and shared by every
     * method; no method here closes it.
     */
    private SQLiteDatabase db;

    public FuncDao(DatabaseHelper databaseHelper) {
        db = databaseHelper.getWritableDatabase();
    }

    /**
     * IF NOT EXISTS makes running this on an existing database a no-op. No unique constraint
     * covers the identifying columns, so only the check in saveFunc keeps duplicate function rows
     * out.
     */
    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("t_main_func_config").append(" (");
        // No method here reads or filters on _id; rows are found by current_uid, func_type,
        // func_id and func_parent_id, and updates also match func_parent_snd_mod_id.
        sb.append("_id").append(" INTEGER PRIMARY KEY autoincrement,");
        sb.append("current_uid").append(" INTEGER,");
        sb.append("func_id").append(" INTEGER,");
        sb.append("func_parent_id").append(" INTEGER,");
        sb.append("func_parent_snd_mod_id").append(" INTEGER,");
        sb.append("func_type").append(" INTEGER,");
        sb.append("func_name").append(" TEXT,");
        sb.append("func_img").append(" TEXT,");
        sb.append("func_tag_img").append(" TEXT,");
        sb.append("func_text_color").append(" TEXT,");
        sb.append("func_dot_type").append(" INTEGER,");
        sb.append("func_inform_count").append(" INTEGER,");
        sb.append("func_pos").append(" INTEGER,");
        sb.append("func_jump_type").append(" INTEGER,");
        // Holds the Gson JSON of FuncExtModel, or NULL when the model had no ext at insert time.
        sb.append("func_ext").append(" TEXT,");
        sb.append("func_guide_img").append(" TEXT,");
        sb.append("func_guide_url").append(" TEXT,");
        sb.append("func_guide_available").append(" INTEGER");
        sb.append(");");
        return sb.toString();
    }

    /**
     * 查找功能
     *
     * @param type      功能类别
     * @param id        功能编号
     * @param parent_id 上级功能编号
     */
    private FuncModel findFunc(int type, int id, int parent_id) {
        FuncModel func = null;
        // Ordered by func_pos, so if several rows share these keys (for example with different
        // func_parent_snd_mod_id), the one with the lowest position is returned.
        Cursor cursor = db.query("t_main_func_config", null, "current_uid = ? AND func_type = ? AND func_id = ? AND func_parent_id = ? ", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(id), String.valueOf(parent_id)}, null, null, "func_pos");
        if (cursor != null) {
            // Only the first row is read; the method returns null when nothing matches.
            if (cursor.moveToNext()) {
                func = new FuncModel();
                func.setId(cursor.getInt(cursor.getColumnIndex("func_id")));
                func.setParent_id(cursor.getInt(cursor.getColumnIndex("func_parent_id")));
                func.setParent_snd_mod_id(cursor.getInt(cursor.getColumnIndex("func_parent_snd_mod_id")));
                func.setType(cursor.getInt(cursor.getColumnIndex("func_type")));
                func.setName(cursor.getString(cursor.getColumnIndex("func_name")));
                func.setImg(cursor.getString(cursor.getColumnIndex("func_img")));
                func.setImg_label(cursor.getString(cursor.getColumnIndex("func_tag_img")));
                func.setFont_color(cursor.getString(cursor.getColumnIndex("func_text_color")));
                func.setDot_type(cursor.getInt(cursor.getColumnIndex("func_dot_type")));
                func.setInform_num(cursor.getInt(cursor.getColumnIndex("func_inform_count")));
                func.setPos(cursor.getInt(cursor.getColumnIndex("func_pos")));
                func.setJump_type(cursor.getInt(cursor.getColumnIndex("func_jump_type")));
                func.setGuide_img(cursor.getString(cursor.getColumnIndex("func_guide_img")));
                func.setGuide_url(cursor.getString(cursor.getColumnIndex("func_guide_url")));
                func.setGuide_available(cursor.getInt(cursor.getColumnIndex("func_guide_available")));
                String ext_str = cursor.getString(cursor.getColumnIndex("func_ext"));
                // A null or empty string leaves ext unset; a JSON parse failure is printed and the
                // model is still returned without ext instead of failing the lookup.
                if (!TextUtils.isEmpty(ext_str)) {
                    try {
                        func.setExt(new Gson().fromJson(ext_str, new TypeToken<FuncExtModel>() {
                        }.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
        }
        return func;
    }

    /**
     * 统计某二级栏目下功能的消息数之和
     *
     * @param func_id    上级功能编号
     * @param ref_sec_id 应用在何二级栏目下
     */
    private int sumInformCount(int func_id, int ref_sec_id) {
        int inform_count = 0;
        // Totals the counts of type-1 rows whose parent is func_id and that sit in section
        // ref_sec_id. Example: two rows with parent 10 and section 20, holding counts 2 and 3,
        // give 5.
        String sql = "SELECT SUM(func_inform_count) FROM t_main_func_config WHERE current_uid = ? AND func_type = ? AND func_parent_id = ? AND func_parent_snd_mod_id = ?";
        // The type is fixed at 1, whatever type the caller is working with.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(1), String.valueOf(func_id), String.valueOf(ref_sec_id)});
        if (cursor != null) {
            // SUM always yields exactly one row, so this step succeeds even when no rows match;
            // the summed column is then SQL NULL.
            if (cursor.moveToNext()) {
                inform_count = cursor.getInt(0);
            }
            cursor.close();
        }
        return inform_count;
    }

    /**
     * 新增功能
     *
     * @param func 功能
     */
    private long insertFunc(FuncModel func) {
        // A null model gives -1, the same value db.insert returns on failure, so callers cannot
        // tell the two apart.
        if (null == func)
            return -1;

        ContentValues values = new ContentValues();
        // The owner id is taken from preferences at insert time, not from the model.
        values.put("current_uid", AppPrefs.getUid());
        values.put("func_id", func.getId());
        values.put("func_parent_id", func.getParent_id());
        values.put("func_parent_snd_mod_id", func.getParent_snd_mod_id());
        values.put("func_type", func.getType());
        values.put("func_name", func.getName());
        values.put("func_img", func.getImg());
        values.put("func_tag_img", func.getImg_label());
        values.put("func_text_color", func.getFont_color());
        values.put("func_dot_type", func.getDot_type());
        values.put("func_inform_count", func.getInform_num());
        values.put("func_pos", func.getPos());
        values.put("func_jump_type", func.getJump_type());
        values.put("func_guide_url", func.getGuide_url());
        values.put("func_guide_img", func.getGuide_img());
        values.put("func_guide_available", func.getGuide_available());
        FuncExtModel ext = func.getExt();
        // With no ext, the column is omitted and stays NULL, which readers treat as no ext.
        if (null != ext) {
            values.put("func_ext", new Gson().toJson(ext));
        }
        // Returns the new row id, or -1 if the insert fails.
        return db.insert("t_main_func_config", null, values);
    }

    /**
     * 修改功能消息数
     */
    public int updateInformCount(int type, int id, int inform_num) {
        ContentValues values = new ContentValues();
        values.put("func_inform_count", inform_num);
        // Matches every row of this type and id for the user, whatever its parent or section, so a
        // function stored under several parents gets the same count in each; returns the number of
        // rows changed.
        return db.update("t_main_func_config", values, "current_uid = ? AND func_type = ? AND func_id = ? ", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(id)});
    }

    /**
     * 保存功能（已存在则更新，否则新增）
     */
    public long saveFunc(FuncModel func) {
        if (null == func)
            return -1;

        // The lookup uses only type, id and parent id.
        FuncModel d_func = findFunc(func.getType(), func.getId(), func.getParent_id());
        if (null != d_func) {
            // updateFunc also matches func_parent_snd_mod_id. If the stored row's section differs,
            // zero rows change and a new row is inserted beside it. Example: stored (type 1, id 7,
            // parent 10, section 0); saving section 20 updates nothing, so both rows then exist.
            long count = updateFunc(func);
            // A positive result is a row count on the update path but a new row id on the insert
            // path.
            return count > 0 ? count : insertFunc(func);
        } else {
            return insertFunc(func);
        }
    }

    /**
     * 根据类型返回功能集合
     */
    public List<FuncModel> listFuncsByType(int type) {
        // Stays null only if the query gives no cursor; otherwise the result is a list, empty when
        // no rows match.
        List<FuncModel> funcs = null;
        Cursor cursor = db.query("t_main_func_config", null, "current_uid = ? AND func_type = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type)}, null, null, "func_pos");
        if (cursor != null) {
            funcs = new ArrayList<>();

            while (cursor.moveToNext()) {
                FuncModel func = new FuncModel();
                func.setId(cursor.getInt(cursor.getColumnIndex("func_id")));
                func.setParent_id(cursor.getInt(cursor.getColumnIndex("func_parent_id")));
                func.setParent_snd_mod_id(cursor.getInt(cursor.getColumnIndex("func_parent_snd_mod_id")));
                func.setType(cursor.getInt(cursor.getColumnIndex("func_type")));
                func.setName(cursor.getString(cursor.getColumnIndex("func_name")));
                func.setImg(cursor.getString(cursor.getColumnIndex("func_img")));
                func.setImg_label(cursor.getString(cursor.getColumnIndex("func_tag_img")));
                func.setFont_color(cursor.getString(cursor.getColumnIndex("func_text_color")));
                func.setDot_type(cursor.getInt(cursor.getColumnIndex("func_dot_type")));
                func.setInform_num(cursor.getInt(cursor.getColumnIndex("func_inform_count")));
                func.setPos(cursor.getInt(cursor.getColumnIndex("func_pos")));
                func.setJump_type(cursor.getInt(cursor.getColumnIndex("func_jump_type")));
                // The ext string is read here but parsed after the guide fields, with the same
                // failure handling as findFunc.
                String ext_str = cursor.getString(cursor.getColumnIndex("func_ext"));
                func.setGuide_img(cursor.getString(cursor.getColumnIndex("func_guide_img")));
                func.setGuide_url(cursor.getString(cursor.getColumnIndex("func_guide_url")));
                func.setGuide_available(cursor.getInt(cursor.getColumnIndex("func_guide_available")));
                if (!TextUtils.isEmpty(ext_str)) {
                    try {
                        func.setExt(new Gson().fromJson(ext_str, new TypeToken<FuncExtModel>() {
                        }.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                funcs.add(func);
            }

            // Closed before the loop below, which opens further cursors for each row in the list.
            cursor.close();

            for (FuncModel _func : funcs) {
                // Children are always fetched as type 1 in section 0, whatever the outer type.
                // This costs one query per top row, plus one sum query per matching child.
                List<FuncModel> sndModFuncs = listSndModsByParent(1, _func.getId());
                if (null != sndModFuncs && sndModFuncs.size() > 0) {
                    for (FuncModel _sndModFunc : sndModFuncs) {
                        // listSndModsByParent already filters on type 1 and section 0, so only the
                        // jump-type test narrows the set. The count is replaced in memory only;
                        // the table is not changed.
                        if (_sndModFunc.getJump_type() == 4 && _sndModFunc.getType() == 1 && _sndModFunc.getParent_snd_mod_id() == 0) {
                            // Example: top id 10 and child id 20 with a stored count of 9; rows in
                            // section 20 under parent 10 hold 2 and 3, so the child shows 5.
                            int inform_count = sumInformCount(_func.getId(), _sndModFunc.getId());
                            _sndModFunc.setInform_num(inform_count);
                        }
                    }
                }

                // Set for every top row, even when the child list is empty.
                _func.setSnd_mod(sndModFuncs);
            }
        }

        return funcs;
    }

    /**
     * 根据类型及所在二级栏目返回功能集合
     *
     * @param type          功能大类
     * @param parent_ref_id 上层引用编号
     */
    public List<FuncModel> listFuncsBySndMod(int type, int parent_ref_id) {
        List<FuncModel> funcs = null;
        // Selects rows in the given section whatever their parent id, ordered by func_pos. Unlike
        // listFuncsByType, no children are attached and no counts are recomputed.
        Cursor cursor = db.query("t_main_func_config", null, "current_uid = ? AND func_type = ? AND func_parent_snd_mod_id = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(type), String.valueOf(parent_ref_id)}, null, null, "func_pos");
        if (cursor != null) {
            funcs = new ArrayList<>();

            while (cursor.moveToNext()) {
                FuncModel func = new FuncModel();
                func.setId(cursor.getInt(cursor.getColumnIndex("func_id")));
                func.setParent_id(cursor.getInt(cursor.getColumnIndex("func_parent_id")));
                func.setParent_snd_mod_id(cursor.getInt(cursor.getColumnIndex("func_parent_snd_mod_id")));
                func.setType(cursor.getInt(cursor.getColumnIndex("func_type")));
                func.setName(cursor.getString(cursor.getColumnIndex("func_name")));
                func.setImg(cursor.getString(cursor.getColumnIndex("func_img")));
                func.setImg_label(cursor.getString(cursor.getColumnIndex("func_tag_img")));
                func.setFont_color(cursor.getString(cursor.getColumnIndex("func_text_color")));
                func.setDot_type(cursor.getInt(cursor.getColumnIndex("func_dot_type")));
                func.setInform_num(cursor.getInt(cursor.getColumnIndex("func_inform_count")));
                func.setPos(cursor.getInt(cursor.getColumnIndex("func_pos")));
                func.setJump_type(cursor.getInt(cursor.getColumnIndex("func_jump_type")));
                String ext_str = cursor.getString(cursor.getColumnIndex("func_ext"));
                func.setGuide_img(cursor.getString(cursor.getColumnIndex("func_guide_img")));
                func.setGuide_url(cursor.getString(cursor.getColumnIndex("func_guide_url")));
                func.setGuide_available(cursor.getInt(cursor.getColumnIndex("func_guide_available")));
                if (!TextUtils.isEmpty(ext_str)) {
                    try {
                        func.setExt(new Gson().fromJson(ext_str, new TypeToken<FuncExtModel>() {
                        }.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                funcs.add(func);
            }

            cursor.close();
        }

        return funcs;
    }

    /**
     * 更新功能
     */
    public long updateFunc(FuncModel func) {
        // A null model gives -1 without touching the database.
        if (null == func)
            return -1;

        // Identity columns are not written, so this cannot move a row to another parent or
        // section. Stored func_ext is kept when the model's ext is null, so ext can be replaced
        // here but not cleared.
        ContentValues values = new ContentValues();
        values.put("func_name", func.getName());
        values.put("func_img", func.getImg());
        values.put("func_tag_img", func.getImg_label());
        values.put("func_text_color", func.getFont_color());
        values.put("func_dot_type", func.getDot_type());
        values.put("func_inform_count", func.getInform_num());
        values.put("func_pos", func.getPos());
        values.put("func_jump_type", func.getJump_type());
        values.put("func_guide_img", func.getGuide_img());
        values.put("func_guide_url", func.getGuide_url());
        values.put("func_guide_available", func.getGuide_available());
        FuncExtModel ext = func.getExt();
        if (null != ext)
            values.put("func_ext", new Gson().toJson(ext));
        // All five identity values must match the stored row for the current user; returns the
        // number of rows changed, 0 when none match.
        return db.update("t_main_func_config", values, "current_uid = ? AND func_type = ? AND func_id = ? AND func_parent_id = ? AND func_parent_snd_mod_id = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(func.getType()), String.valueOf(func.getId()), String.valueOf(func.getParent_id()), String.valueOf(func.getParent_snd_mod_id())});
    }


    /**
     * 根据上级功能查找功能（不属于任何二级栏目）
     *
     * @param func_type 功能类别
     * @param func_id   上级功能编号
     */
    public List<FuncModel> listSndModsByParent(int func_type, int func_id) {
        List<FuncModel> scene_mini_tools_list = null;
        // Section 0 selects children that sit directly under the parent rather than inside a
        // second-level section.
        Cursor cursor = db.query("t_main_func_config", null, "current_uid = ? AND func_type = ? AND func_parent_id = ? AND func_parent_snd_mod_id = ?", new String[]{String.valueOf(AppPrefs.getUid()), String.valueOf(func_type), String.valueOf(func_id), String.valueOf(0)}, null, null, "func_pos");
        if (cursor != null) {
            scene_mini_tools_list = new ArrayList<>();
            while (cursor.moveToNext()) {
                FuncModel scene_mini_tool = new FuncModel();
                scene_mini_tool.setId(cursor.getInt(cursor.getColumnIndex("func_id")));
                scene_mini_tool.setParent_id(cursor.getInt(cursor.getColumnIndex("func_parent_id")));
                scene_mini_tool.setParent_snd_mod_id(cursor.getInt(cursor.getColumnIndex("func_parent_snd_mod_id")));
                scene_mini_tool.setType(cursor.getInt(cursor.getColumnIndex("func_type")));
                scene_mini_tool.setName(cursor.getString(cursor.getColumnIndex("func_name")));
                scene_mini_tool.setImg(cursor.getString(cursor.getColumnIndex("func_img")));
                scene_mini_tool.setImg_label(cursor.getString(cursor.getColumnIndex("func_tag_img")));
                scene_mini_tool.setFont_color(cursor.getString(cursor.getColumnIndex("func_text_color")));
                scene_mini_tool.setDot_type(cursor.getInt(cursor.getColumnIndex("func_dot_type")));
                scene_mini_tool.setInform_num(cursor.getInt(cursor.getColumnIndex("func_inform_count")));
                scene_mini_tool.setPos(cursor.getInt(cursor.getColumnIndex("func_pos")));
                scene_mini_tool.setJump_type(cursor.getInt(cursor.getColumnIndex("func_jump_type")));
                String ext_str = cursor.getString(cursor.getColumnIndex("func_ext"));
                scene_mini_tool.setGuide_img(cursor.getString(cursor.getColumnIndex("func_guide_img")));
                scene_mini_tool.setGuide_url(cursor.getString(cursor.getColumnIndex("func_guide_url")));
                scene_mini_tool.setGuide_available(cursor.getInt(cursor.getColumnIndex("func_guide_available")));
                if (!TextUtils.isEmpty(ext_str)) {
                    try {
                        scene_mini_tool.setExt(new Gson().fromJson(ext_str, new TypeToken<FuncExtModel>() {
                        }.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                scene_mini_tools_list.add(scene_mini_tool);
            }

            cursor.close();
        }
        // Null only when the query gives no cursor; an empty list means no children.
        return scene_mini_tools_list;
    }

    @Override
    public void clear() {
        // Deletes only the current user's rows; other users' configuration stays in the table.
        db.delete("t_main_func_config", "current_uid = ? ", new String[]{String.valueOf(AppPrefs.getUid())});
    }

    /**
     * The names below are the ones the screens call; each runs the method it names.
     */
    public void clearFuncs() {
        clear();
    }

    public List<FuncModel> loadFuncs(int type) {
        // Returns the nested result, with children attached and jump-type-4 counts replaced by
        // section totals.
        return listFuncsByType(type);
    }

    public List<FuncModel> queryFuncModels(int func_type, int func_id) {
        // Returns a flat child list with stored counts, none recomputed.
        return listSndModsByParent(func_type, func_id);
    }

    /**
     * A function point was reported: sets the message count of function id of this type.
     */
    public int updatePoint(int type, int id, int inform_num) {
        return updateInformCount(type, id, inform_num);
    }
}
