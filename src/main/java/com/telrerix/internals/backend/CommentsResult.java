/*
 * Holds the waypoint list and deleted ids of a comments fetch, or the copied code and message of a
 * failed BaseResult.
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.DefaultWaypoint;

import java.util.List;

public class CommentsResult extends BaseResult {
    CommentsResult(BaseResult result)
    {
        this.code = result.code;
        this.message = result.message;
    }

    CommentsResult(List<DefaultWaypoint> comments, List<String> deleted)
    {
        this.comments = comments;
        this.deletedIds = deleted;
    }

    public List<DefaultWaypoint> comments;
    public List<String> deletedIds;

    /**
     * The error constructor leaves comments null, so such a result is never a success.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && comments != null;
    }
}
