package com.telrerix.internals.backend;

/**
 * Result of checkInviteToken: a valid token, optionally with the id of the invite it produced.
 */
public class InviteTokenResult extends BaseResult {
    public String inviteId;
    private boolean valid;

    InviteTokenResult(boolean valid) {
        this.valid = valid;
    }

    InviteTokenResult(String inviteId) {
        this.valid = true;
        this.inviteId = inviteId;
    }

    /**
     * Copies only code and message; the token counts as not valid.
     */
    InviteTokenResult(BaseResult source) {
        super(source);
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && valid;
    }
}
