/*
 * Holds one screen theme as twenty text values that XStream reads from and writes to XML under the
 * AppTheme element named by @XStreamAlias. Each value is reached only through its getter and
 * setter pair, which read and write the field with no checks, conversion or defaults, so a value
 * absent from the input stays null. Nothing here parses a colour or logo value; whatever text
 * arrives is handed unchanged to the code that reads it, and toString prints every field for
 * logging.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias fixes the XML element name, so the class can be renamed or moved without changing the
 * document it reads, while the field names below still set the child element names.
 */
@XStreamAlias("AppTheme")
public class AppTheme {
    /**
     * XStream maps each field by its exact name, capitals included, so renaming any of these
     * fields changes which XML element fills it and leaves it null for existing input.
     */
    private String ScreenFontColour;
    private String ScreenBorderLineColour;
    private String ScreenBackgroundColour;
    private String HeaderFontColour;
    /**
     * HeaderBackGroundColour has a capital G where the other BackgroundColour names do not; it has
     * to match the incoming element name as spelled, so aligning it with the rest also means
     * changing the XML.
     */
    private String HeaderBackGroundColour;
    private String TilesBackgroundColour;
    private String FooterBackgroundColour;
    private String GlobalBackgroundColour;
    private String JobListBackgroundColour;
    private String DefaultButtonColour;
    private String SelectedButtonColour;
    /**
     * The only value here not named as a colour; it is stored and returned as plain text like the
     * others, and this class never checks what form it takes.
     */
    private String ScreenLogoValue;
    private String DefaultButtonFontColour;
    private String SelectedButtonFontColour;
    private String TableHeaderColour;
    private String TableFontColour;
    /**
     * The four Diary fields end in Value, unlike the other colours, and that suffix is part of
     * each element name XStream expects.
     */
    private String DiaryTablesHeaderBackgroundColourValue;
    private String DiaryAvailableDayBackgroundColourValue;
    private String DiaryUnavailableDayBackgroundColourValue;
    private String DiaryChosenDayBackgroundColourValue;

    /**
     * Getters return the stored reference as is, which is null until a setter runs or XStream
     * fills the field.
     */
    public String getScreenFontColour() {
        return ScreenFontColour;
    }

    /**
     * Setters accept any string, null or empty included, and overwrite the previous value without
     * validation.
     */
    public void setScreenFontColour(String value) {
        this.ScreenFontColour = value;
    }

    public String getScreenBorderLineColour() {
        return ScreenBorderLineColour;
    }

    public void setScreenBorderLineColour(String value) {
        this.ScreenBorderLineColour = value;
    }

    public String getScreenBackgroundColour() {
        return ScreenBackgroundColour;
    }

    public void setScreenBackgroundColour(String value) {
        this.ScreenBackgroundColour = value;
    }

    public String getHeaderFontColour() {
        return HeaderFontColour;
    }

    public void setHeaderFontColour(String value) {
        this.HeaderFontColour = value;
    }

    public String getHeaderBackGroundColour() {
        return HeaderBackGroundColour;
    }

    public void setHeaderBackGroundColour(String value) {
        this.HeaderBackGroundColour = value;
    }

    public String getTilesBackgroundColour() {
        return TilesBackgroundColour;
    }

    public void setTilesBackgroundColour(String value) {
        this.TilesBackgroundColour = value;
    }

    public String getFooterBackgroundColour() {
        return FooterBackgroundColour;
    }

    public void setFooterBackgroundColour(String value) {
        this.FooterBackgroundColour = value;
    }

    public String getGlobalBackgroundColour() {
        return GlobalBackgroundColour;
    }

    public void setGlobalBackgroundColour(String value) {
        this.GlobalBackgroundColour = value;
    }

    public String getJobListBackgroundColour() {
        return JobListBackgroundColour;
    }

    public void setJobListBackgroundColour(String value) {
        this.JobListBackgroundColour = value;
    }

    public String getDefaultButtonColour() {
        return DefaultButtonColour;
    }

    public void setDefaultButtonColour(String value) {
        this.DefaultButtonColour = value;
    }

    public String getSelectedButtonColour() {
        return SelectedButtonColour;
    }

    public void setSelectedButtonColour(String value) {
        this.SelectedButtonColour = value;
    }

    public String getScreenLogoValue() {
        return ScreenLogoValue;
    }

    public void setScreenLogoValue(String value) {
        this.ScreenLogoValue = value;
    }

    public String getDefaultButtonFontColour() {
        return DefaultButtonFontColour;
    }

    public void setDefaultButtonFontColour(String value) {
        this.DefaultButtonFontColour = value;
    }

    public String getSelectedButtonFontColour() {
        return SelectedButtonFontColour;
    }

    public void setSelectedButtonFontColour(String value) {
        this.SelectedButtonFontColour = value;
    }

    public String getTableHeaderColour() {
        return TableHeaderColour;
    }

    public void setTableHeaderColour(String value) {
        this.TableHeaderColour = value;
    }

    public String getTableFontColour() {
        return TableFontColour;
    }

    public void setTableFontColour(String value) {
        this.TableFontColour = value;
    }

    public String getDiaryTablesHeaderBackgroundColourValue() {
        return DiaryTablesHeaderBackgroundColourValue;
    }

    public void setDiaryTablesHeaderBackgroundColourValue(String value) {
        this.DiaryTablesHeaderBackgroundColourValue = value;
    }

    public String getDiaryAvailableDayBackgroundColourValue() {
        return DiaryAvailableDayBackgroundColourValue;
    }

    public void setDiaryAvailableDayBackgroundColourValue(String value) {
        this.DiaryAvailableDayBackgroundColourValue = value;
    }

    public String getDiaryUnavailableDayBackgroundColourValue() {
        return DiaryUnavailableDayBackgroundColourValue;
    }

    public void setDiaryUnavailableDayBackgroundColourValue(String value) {
        this.DiaryUnavailableDayBackgroundColourValue = value;
    }

    public String getDiaryChosenDayBackgroundColourValue() {
        return DiaryChosenDayBackgroundColourValue;
    }

    public void setDiaryChosenDayBackgroundColourValue(String value) {
        this.DiaryChosenDayBackgroundColourValue = value;
    }

    /**
     * Lists all twenty fields in declaration order, each wrapped in single quotes; a field that
     * was never set prints as ScreenFontColour='null', which looks the same as a field holding the
     * four-letter text null.
     */
    @Override
    public String toString() {
        return "AppTheme{" +
                "ScreenFontColour='" + ScreenFontColour + '\'' +
                ", ScreenBorderLineColour='" + ScreenBorderLineColour + '\'' +
                ", ScreenBackgroundColour='" + ScreenBackgroundColour + '\'' +
                ", HeaderFontColour='" + HeaderFontColour + '\'' +
                ", HeaderBackGroundColour='" + HeaderBackGroundColour + '\'' +
                ", TilesBackgroundColour='" + TilesBackgroundColour + '\'' +
                ", FooterBackgroundColour='" + FooterBackgroundColour + '\'' +
                ", GlobalBackgroundColour='" + GlobalBackgroundColour + '\'' +
                ", JobListBackgroundColour='" + JobListBackgroundColour + '\'' +
                ", DefaultButtonColour='" + DefaultButtonColour + '\'' +
                ", SelectedButtonColour='" + SelectedButtonColour + '\'' +
                ", ScreenLogoValue='" + ScreenLogoValue + '\'' +
                ", DefaultButtonFontColour='" + DefaultButtonFontColour + '\'' +
                ", SelectedButtonFontColour='" + SelectedButtonFontColour + '\'' +
                ", TableHeaderColour='" + TableHeaderColour + '\'' +
                ", TableFontColour='" + TableFontColour + '\'' +
                ", DiaryTablesHeaderBackgroundColourValue='" + DiaryTablesHeaderBackgroundColourValue + '\'' +
                ", DiaryAvailableDayBackgroundColourValue='" + DiaryAvailableDayBackgroundColourValue + '\'' +
                ", DiaryUnavailableDayBackgroundColourValue='" + DiaryUnavailableDayBackgroundColourValue + '\'' +
                ", DiaryChosenDayBackgroundColourValue='" + DiaryChosenDayBackgroundColourValue + '\'' +
                '}';
    }
}
