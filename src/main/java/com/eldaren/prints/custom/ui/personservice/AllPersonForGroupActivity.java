/*
 * Loads the members of a group chosen by the gtype, gid and from_type extras and lists them
 * alphabetically. Each letter section gets a header, and a side letter bar and a live search box
 * work on the list. loadData requests the list, parses "mem_list", gives each member a one-letter
 * title in toTitledList, sorts the list with TitleComparator and passes it to the adapter. Typing
 * calls filterMembers, which always filters the full members list and re-sorts the result.
 * fromType picks the screen title and changes how each row shows the cname and level fields.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.booking.BookingChooseEgiModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.ui.view.personservice.SearchEditText;
import com.eldaren.prints.custom.utils.IndexLetterResolver;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AllPersonForGroupActivity extends PersonActivity {

    private ListView listView;
    private PersonListAdapter adapter;
    private SearchEditText searchEdit;
    private SideBar sideBar;
    private TextView indexText;
    private HanyuPinyinOutputFormat pinyinFormat;
    private TitleComparator comparator;

    private List<BookingChooseEgiModel> members;
    private int gtype, gid, fromType;

    // Sets each member's index title from the first letter of the name, "#" when it is not A-Z
    private List<BookingChooseEgiModel> toTitledList(List<BookingChooseEgiModel> models) {
        List<BookingChooseEgiModel> result = new ArrayList<>();
        // A null input yields an empty list.
        int size = models == null ? 0 : models.size();
        for (int i = 0; i < size; i++) {
            // Models are changed in place and the same objects are returned, so the caller's
            // objects get their titles too.
            BookingChooseEgiModel model = models.get(i);
            model.setName(models.get(i).getName());
            // The first letter comes from IndexLetterResolver and is upper-cased. A resolved
            // "zhang" gives "Z", while a digit or symbol gives "#".
            String firstLetter = IndexLetterResolver.getInstance().getIndexLetter(models.get(i).getName()).substring(0, 1).toUpperCase();
            if (firstLetter.matches("[A-Z]")) {
                model.setTitle(firstLetter.toUpperCase());
            } else {
                model.setTitle("#");
            }
            result.add(model);
        }
        return result;
    }

    /**
     * Orders members by title so that "#" sorts after every letter and "@" before them. Equal
     * titles return 0. Example: "B" against "#" returns -1 because b is "#", so "B" comes first;
     * "#" against "A" returns 1 because a is "#". Any other pair is compared as strings, so "A"
     * comes before "C". Titles must be set before sorting because only getTitle is read.
     */
    public class TitleComparator implements Comparator {

        public int compareTitles(BookingChooseEgiModel a, BookingChooseEgiModel b) {
            if (a.getTitle().equals(b.getTitle())) return 0;
            if (!a.getTitle().equals("@") && !b.getTitle().equals("#")) {
                if (!a.getTitle().equals("#") && !b.getTitle().equals("@")) {
                    return a.getTitle().compareTo(b.getTitle());
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object object, Object object1) {
            // Raw Comparator arguments are cast, so any list sorted with this comparator must hold
            // only BookingChooseEgiModel items.
            return this.compareTitles((BookingChooseEgiModel) object, (BookingChooseEgiModel) object1);
        }
    }

    public class PersonListAdapter extends BaseAdapter implements SectionIndexer {

        private Context context;
        private List<BookingChooseEgiModel> items = null;

        public PersonListAdapter(Context context, List<BookingChooseEgiModel> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Opens the steward setup screen for this row's uid.
         */
        final void openUserProfile(BookingChooseEgiModel model, View v) {
            ActivityNavigator.openStewardSetupDefault(AllPersonForGroupActivity.this, model.getUid(), 0, false, 0);
        }

        public void setItems(List<BookingChooseEgiModel> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Scans linearly for the first item whose upper-cased title starts with the section
         * character code. Example: 'A' is 65. Returns -1 when no item has that letter.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                if (items.get(i).getTitle().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // The section is the character code of the title's first character. For example, "#"
            // gives 35.
            return items.get(position).getTitle().charAt(0);
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            BookingChooseEgiModel mContent = items.get(position);

            // Inflated rows keep their child views in a ViewHolder tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_all_person_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.headerText);
                holder.nameText = (TextView) convertView.findViewById(R.id.contact_name_tv);
                holder.levelText = (TextView) convertView.findViewById(R.id.contact_level_tv);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.contact_icon_iv);
                holder.cnameText = (TextView) convertView.findViewById(R.id.contact_cname_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The index header is shown only on the first item of each section
            int section = getSectionForPosition(position);
            // This works only because every list given to the adapter is sorted first, which keeps
            // equal titles next to each other.
            if (position == getPositionForSection(section)) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(mContent.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }

            holder.nameText.setText(mContent.getName());
            // The level text is cleared first because a recycled row may still show the previous
            // item's level.
            holder.levelText.setText(null);
            // With fromType 6, rows show cname and put the level name into the text_cname string.
            // Other types hide cname and show the level name as it is.
            if (fromType == 6) {
                holder.cnameText.setVisibility(View.VISIBLE);
                holder.cnameText.setText(mContent.getCname());
                if (!TextUtils.isEmpty(mContent.getLevelname())) {
                    holder.levelText.setText(context.getString(R.string.text_cname, mContent.getLevelname()));
                }
            } else {
                holder.cnameText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mContent.getLevelname())) {
                    holder.levelText.setText(mContent.getLevelname());
                }
            }
            ImageLoader.getInstance().loadCircleImage(mContent.getAv(), holder.avatarImage,
                    R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            // A new listener is set on each bind, so a recycled row opens the profile of the item
            // it now shows.
            convertView.setOnClickListener(PersonGroupClickListener.create(this, mContent));
            return convertView;
        }

        class ViewHolder {
            TextView titleText;
            ImageView avatarImage;
            TextView nameText;
            TextView levelText;
            TextView cnameText;
        }
    }

    /**
     * Does nothing before members have loaded. Empty text shows every member. Any other text keeps
     * a member when one of three checks passes: the name contains the text exactly, the name
     * contains it ignoring case, or the name's pinyin starts with it. Example: a name whose pinyin
     * is "zhangsan" matches "zhang" through the pinyin but not "san". The pinyin test is
     * case-sensitive.
     */
    private void filterMembers(String searchText) {
        if (members == null) return;
        List<BookingChooseEgiModel> models = new ArrayList<>();
        boolean isPinyin;
        if (TextUtils.isEmpty(searchText)) {
            // models becomes the members list itself, so the sort below reorders members in place.
            models = members;
        } else {
            models.clear();
            for (BookingChooseEgiModel model : members) {
                String name = model.getName();
                isPinyin = name.indexOf(searchText.toString()) != -1 || toPinyin(name)
                        .startsWith(searchText.toString());
                if (name.toLowerCase().contains(searchText.toString().toLowerCase()) || isPinyin) {
                    models.add(model);
                }
            }
        }
        // Sorting after every filter keeps the section headers grouped.
        Collections.sort(models, comparator);
        adapter.setItems(models);
    }

    /**
     * The name in toneless lowercase pinyin, syllables joined without separator; other characters
     * are kept as they are.
     */
    private String toPinyin(String name) {
        try {
            return PinyinHelper.toHanYuPinyinString(name, pinyinFormat, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return name;
        }
    }

    /**
     * Jumps to the first row of the letter. When no member has that letter (-1), the list stays
     * where it is.
     */
    void scrollToSection(String letter) {
        int section = adapter.getPositionForSection(letter.charAt(0));
        if (section != -1) {
            listView.setSelection(section);
        }
    }

    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(AllPersonLetterChangeListener.create(this));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterMembers(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Missing extras default to 0, and a null intent leaves all three fields at 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            gtype = intent.getIntExtra("gtype", 0);
            gid = intent.getIntExtra("gid", 0);
            fromType = intent.getIntExtra("from_type", 0);
        }
    }


    @Override
    protected void initView() {
        // readIntent must run first because fromType decides the title here and how rows are drawn
        // later.
        readIntent();
        setContentView(R.layout.activity_all_person);
        // The toneless format is what toPinyin relies on for prefix matching.
        pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        comparator = new TitleComparator();

        if (fromType == 6) {
            initTitle(R.string.text_group_member);
        } else if (fromType == 55
                || fromType == 7) {
            initTitle(R.string.text_community_info_p);
        } else {
            initTitle(R.string.text_all_person_title);
        }

        listView = (ListView) findViewById(R.id.choose_engineer_list);
        // members is still null, so the list starts empty until loadData's response arrives.
        adapter = new PersonListAdapter(this, members);
        listView.setAdapter(adapter);

        sideBar = (SideBar) findViewById(R.id.sidebar);
        indexText = (TextView) findViewById(R.id.index_tv);
        sideBar.setTextView(indexText);

        searchEdit = (SearchEditText) findViewById(R.id.person_seach_edit);
        initListeners();
    }

    @Override
    protected void loadData() {
        showWaitingDialog(true);
        ApiRequest.requestSpType(this, gtype, gid, fromType, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject json, int resultCode, String response, String tag) {
                closeDialog();
                // A non-zero result closes the dialog and leaves the list empty.
                if (resultCode == 0) {
                    members = new Gson().fromJson(json.optString("mem_list"),
                            new TypeToken<List<BookingChooseEgiModel>>() {
                            }.getType());

                    // Titles are assigned before sorting because the comparator reads only
                    // getTitle. A missing "mem_list" becomes an empty list here.
                    members = toTitledList(members);
                    Collections.sort(members, comparator);
                    adapter.setItems(members);
                }
            }
        }, "");
    }

}
