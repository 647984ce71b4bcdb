package com.syneren.remoteengineering.utils;

/**
 * Fixed values shared by several screens.
 */
public class Constant {

    /**
     * Busy overlay shown in the action web views while a request is sent. The page itself is
     * transparent, so the web view's own semi-transparent background dims the screen behind the
     * spinner.
     */
    public static final String htmlString = "<html><head><style>"
            + "html,body{height:100%;margin:0;background:transparent;}"
            + "body{display:flex;align-items:center;justify-content:center;}"
            + ".spinner{width:48px;height:48px;border:6px solid #DDDDDD;border-top-color:#1E88E5;"
            + "border-radius:50%;animation:spin 1s linear infinite;}"
            + "@keyframes spin{to{transform:rotate(360deg);}}"
            + "</style></head><body><div class=\"spinner\"></div></body></html>";

    /**
     * Blind copy recipients of every crash report email.
     */
    public static final String[] MailTo_EmailIDs_BCC = {"crashreports@example.com"};
}
