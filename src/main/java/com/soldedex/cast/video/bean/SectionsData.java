/*
 * Describes one section as a set of plain fields plus the list of Widgets it contains. Every
 * getter returns its field as stored and every setter replaces it, with no checks linking the
 * fields. For example, nothing keeps widget_min_number at or below widget_max_number, and neither
 * value is compared with the size of widgets. The class overrides no toString, so printing an
 * instance shows only the default class name and hash.
 */
package com.soldedex.cast.video.bean;

import java.util.List;

public class SectionsData {
    private int id;
    private String section_code;
    private String name;
    /**
     * The boolean getters put the is prefix on the field name as it stands, which gives
     * isTitle_show and isIs_display_icon.
     */
    private boolean title_show;
    private boolean is_display_icon;
    private int more_link_type;
    private String more_name;
    private String content_code;
    private int is_check_number;
    private int widget_min_number;
    private int widget_max_number;
    private int repeat_status;
    /**
     * Stays null until setWidgets is called, so code that iterates the getter's result must handle
     * null.
     */
    private List<Widgets> widgets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSection_code() {
        return section_code;
    }

    public void setSection_code(String section_code) {
        this.section_code = section_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTitle_show() {
        return title_show;
    }

    public void setTitle_show(boolean title_show) {
        this.title_show = title_show;
    }

    public boolean isIs_display_icon() {
        return is_display_icon;
    }

    public void setIs_display_icon(boolean is_display_icon) {
        this.is_display_icon = is_display_icon;
    }

    public int getMore_link_type() {
        return more_link_type;
    }

    public void setMore_link_type(int more_link_type) {
        this.more_link_type = more_link_type;
    }

    public String getMore_name() {
        return more_name;
    }

    public void setMore_name(String more_name) {
        this.more_name = more_name;
    }

    public String getContent_code() {
        return content_code;
    }

    public void setContent_code(String content_code) {
        this.content_code = content_code;
    }

    public int getIs_check_number() {
        return is_check_number;
    }

    public void setIs_check_number(int is_check_number) {
        this.is_check_number = is_check_number;
    }

    public int getWidget_min_number() {
        return widget_min_number;
    }

    public void setWidget_min_number(int widget_min_number) {
        this.widget_min_number = widget_min_number;
    }

    public int getWidget_max_number() {
        return widget_max_number;
    }

    public void setWidget_max_number(int widget_max_number) {
        this.widget_max_number = widget_max_number;
    }

    public int getRepeat_status() {
        return repeat_status;
    }

    public void setRepeat_status(int repeat_status) {
        this.repeat_status = repeat_status;
    }

    public List<Widgets> getWidgets() {
        return widgets;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up through getWidgets.
     */
    public void setWidgets(List<Widgets> widgets) {
        this.widgets = widgets;
    }

}
