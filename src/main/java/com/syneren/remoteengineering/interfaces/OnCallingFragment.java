package com.syneren.remoteengineering.interfaces;

/**
 * Call related listener
 */
public interface OnCallingFragment {

    /**
     * trigger call action
     *
     * @param phoneNumber
     * @param skypeId
     */
    void callActionFromFragment(String phoneNumber, String skypeId);

}
