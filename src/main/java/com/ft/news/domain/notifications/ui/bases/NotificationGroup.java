package com.ft.news.domain.notifications.ui.bases;

/**
 * The group a notification is bundled in. OTHER notifications are posted ungrouped.
 */
public enum NotificationGroup {
    OTHER(1639, "Other");

    /**
     * The id of the group's summary notification; it differs from the ids of the notifications
     * in the group.
     */
    private final int mGroupId;
    private final String mGroupName;

    NotificationGroup(int groupId, String groupName) {
        mGroupId = groupId;
        mGroupName = groupName;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }
}
