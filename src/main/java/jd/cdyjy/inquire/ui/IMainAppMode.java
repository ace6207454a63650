package jd.cdyjy.inquire.ui;

/**
 * The main screen as the IM screens see it: its helper shows their dialogs and messages.
 */
public interface IMainAppMode {
    BaseHelper getBaseHelper();
}
