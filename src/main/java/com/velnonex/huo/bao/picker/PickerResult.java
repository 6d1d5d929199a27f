/*
 * Carries the outcome of one picker launch back to the caller. finished turns true only when
 * setMediaList is given a list, which PickerMediaContract does only for a non-empty pick.
 */
package com.velnonex.huo.bao.picker;

import com.velnonex.huo.bao.entity.MediaModel;

import java.util.ArrayList;

/**
 * 选择结果
 */
public class PickerResult {

    private final ArrayList<MediaModel> mediaList = new ArrayList<>();
    /**
     * Stays false for cancelled or empty picks, so callers should check it before reading the
     * list.
     */
    private boolean finished=false;

    public PickerResult(int requestCode) {}

    public void setMediaList(ArrayList<MediaModel> list) {
        finished=true;
        // The list is copied into the held one, so later changes to the source do not affect this
        // result.
        mediaList.clear();
        mediaList.addAll(list);
    }

    public ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }

    public boolean isFinished() {
        return finished;
    }
}
