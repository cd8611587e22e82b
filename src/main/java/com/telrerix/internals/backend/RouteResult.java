/*
 * Result carrying comment entries in guides plus primary trail ids. It succeeds only with no error
 * code and a non-null guides list; primaryTrails may be null.
 */
package com.telrerix.internals.backend;

import app.comments.Comment;

import java.util.List;

public class RouteResult extends BaseResult {
    public List<Comment> guides;
    public List<String> primaryTrails;

    RouteResult(List<Comment> guide, List<String> primaryTrails) {
        this.guides = guide;
        this.primaryTrails = primaryTrails;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && guides != null;
    }

    RouteResult(BaseResult source) {
        code = source.code;
        message = source.message;
    }
}
