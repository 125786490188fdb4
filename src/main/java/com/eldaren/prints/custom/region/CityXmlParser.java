/*
 * SAX handler that builds a three-level tree of PrintsCityModel nodes, provinces holding cities
 * holding districts, from element attributes. startElement creates the node for each opening tag
 * and endElement attaches it to its parent, so the XML must nest districts inside cities inside
 * provinces. After parsing, getProvinces returns the filled list.
 */
package com.eldaren.prints.custom.region;

import com.eldaren.prints.custom.models.PrintsCityModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CityXmlParser extends DefaultHandler {

    PrintsCityModel province = new PrintsCityModel();
    PrintsCityModel city = new PrintsCityModel();
    PrintsCityModel district = new PrintsCityModel();

    private List<PrintsCityModel> provinces = new ArrayList<PrintsCityModel>();

    public List<PrintsCityModel> getProvinces() {
        return provinces;
    }

    /**
     * Text content is ignored; every value comes from attributes.
     */
    @Override
    public void characters(char[] ch, int start, int length) {

    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        // Each closing tag appends the node most recently opened at that level to the current node
        // one level up.
        if (qName.equals("district")) {
            city.getChileList().add(district);
        } else if (qName.equals("city")) {
            province.getChileList().add(city);
        } else if (qName.equals("province")) {
            provinces.add(province);
        }
    }

    @Override
    public void startDocument() {

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if (qName.equals("province")) {
            province = new PrintsCityModel();

            // cType marks the level: 1 province, 2 city, 3 district.
            province.setcType(1);

            // Attributes are read by position, not name: index 0 is the id, 1 the name, 2 the
            // parent id; a non-numeric id or parent id makes Integer.valueOf throw
            // NumberFormatException.
            province.setId(Integer.valueOf(attributes.getValue(0)));

            province.setName(attributes.getValue(1));

            province.setPid(Integer.valueOf(attributes.getValue(2)));

            province.setChileList(new ArrayList<PrintsCityModel>());

        } else if (qName.equals("city")) {
            city = new PrintsCityModel();

            city.setcType(2);

            city.setId(Integer.valueOf(attributes.getValue(0)));

            city.setName(attributes.getValue(1));

            city.setPid(Integer.valueOf(attributes.getValue(2)));

            city.setChileList(new ArrayList<PrintsCityModel>());
        } else if (qName.equals("district")) {
            district = new PrintsCityModel();

            district.setcType(3);

            district.setId(Integer.valueOf(attributes.getValue(0)));

            district.setName(attributes.getValue(1));

            district.setPid(Integer.valueOf(attributes.getValue(2)));
        }
    }
}
