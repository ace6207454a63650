/*
 * Carries a quick-reply group and its phrases in private fields read through getters; only the
 * selected marks, on a group and on each phrase, can be changed.
 */
package com.jd.dh.app.api.inquiry;

import java.io.Serializable;
import java.util.List;

/**
 * A quick-reply group of the doctor with its phrases. selected is the list screens' own mark.
 */
public class QuickReplyGroupDTO implements Serializable {
    private Long groupId;
    private String groupName;
    private List<QuickReplyContentDTO> quickReplyContentList;
    /**
     * Boxed, so it is null until setSelected runs, and isSelected then returns null rather than
     * false.
     */
    private Boolean selected;

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<QuickReplyContentDTO> getQuickReplyContentList() {
        return quickReplyContentList;
    }

    public Boolean isSelected() {
        return selected;
    }

    /**
     * Takes a primitive, so once set the mark can never go back to null.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One phrase of a group.
     */
    public static class QuickReplyContentDTO implements Serializable {
        private Long commonContentId;
        private String commonContent;
        /**
         * Kept apart from the group's mark: selecting a group does not mark its phrases, and this
         * stays null until set.
         */
        private Boolean selected;

        public Long getCommonContentId() {
            return commonContentId;
        }

        public String getCommonContent() {
            return commonContent;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
