package com.zenvafen.app.data;

import java.util.List;

/**
 * The user's personal folders and tags, for the mail drawer.
 */
public class PersonalInfo {
    /**
     * Neither list is initialized here, so either is null when the answer lacks it.
     */
    private List<FolderInfo> folder;
    private List<TagInfo> tag;

    public List<FolderInfo> getFolder() {
        return folder;
    }

    public List<TagInfo> getTag() {
        return tag;
    }
}
