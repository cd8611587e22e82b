/*
 * Wraps the Parse backend for user accounts, profiles, follow relations and checkins. Most methods
 * put their arguments into a HashMap, call a named cloud function synchronously through
 * ParseCloud.callFunction, and turn the reply into a result object. A map or list reply is
 * unpacked into model objects here, other replies go to ResponseHandler.parseResult, and a caught
 * ParseException becomes ResponseHandler.errorResult. Some methods instead let ParseException
 * escape or return null on an unexpected reply shape, so callers must handle both styles. The
 * class keeps no state; private helpers such as parseUser, parsePendingRels and toCheckin turn
 * reply maps into model objects, and every call blocks until the server answers.
 */
package com.telrerix.internals.backend;

import app.account.StatusResult;
import app.social.CheckinList;
import app.social.RelationLists;
import app.social.UserKeyedList;

import android.util.Base64;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.UserSource;
import com.telrerix.ui.fragments.userprofile.UserProfileViewModel;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserBackendAdapter {

    /**
     * Finds the UserProfile row whose userId column equals the argument. A match becomes the
     * result's value, no match gives a code-only result (1003), and a query failure is logged and
     * converted by ResponseHandler.errorResult. getCurrentUserProfile passes the returned
     * ParseObject straight to parseUserProfile.
     */
    public static ValueResult<ParseObject> queryUserProfile(String userId) {
        AppLog.debug("BackendAdapterUsers", "getParseUserProfile()");
        try {
            ParseQuery<ParseObject> query;
            query = ParseQuery.getQuery("UserProfile");
            query.whereEqualTo("userId", userId);
            // Only the first row is ever used, so the query asks for at most one and no further
            // rows are transferred.
            query.setLimit(1);
            List<ParseObject> results = query.find();
            if (results.size() > 0) {
                return new ValueResult<>(results.get(0));
            }
            return new ValueResult<>(Integer.valueOf(1003));
        } catch (ParseException pe) {
            AppLog.printException(pe);
            return new ValueResult<>(ResponseHandler.errorResult("checkInviteToken", pe));
        }
    }

    /**
     * Reports whether the logged-in user belongs to the named role by querying _Role rows whose
     * name equals role and whose users relation contains the current user. It returns false when
     * nobody is logged in, when the user has no object id, or when the query throws. The exception
     * is only logged, so a caller gets the same false for a failed query as for a missing role.
     */
    public static boolean checkCredentials(String role) {
        AppLog.debug("BackendAdapterUsers", "checkCredentials(" + role + ")");
        final ParseObject user = ParseUser.getCurrentUser();
        boolean found = false;
        // A user without an objectId cannot be matched against the users relation, so the query is
        // skipped and the not-logged-in branch below runs.
        if (user != null && user.getObjectId() != null) {
            try {
                ParseQuery<ParseObject> query = new ParseQuery<>("_Role");
                query.whereEqualTo("name", role);
                query.whereEqualTo("users", user);
                List<ParseObject> roles = query.find();
                // One matching role row is enough. The null check guards the list before its size
                // is read.
                found = (roles != null && roles.size() > 0);
            } catch (ParseException pe) {
                AppLog.printException(pe);
                return false;
            }
            AppLog.debug("BackendAdapterUsers", "checkCredentials: found=" + found);
            return found;
        }
        AppLog.debug("BackendAdapterUsers", "checkCredentials: not logged in");
        return false;
    }

    /**
     * Asks the emailIsFree cloud function about the address. A null reply counts as free. Any
     * non-null reply gives false, and so does a ParseException, which is swallowed without
     * logging, so a failed call reads the same as an address that is not free.
     */
    public static boolean isEmailFree(String email) {
        final HashMap<String, Object> data = new HashMap<>();
        data.put("email", email);
        boolean ok = false;
        try {
            if (ParseCloud.callFunction("emailIsFree", data) == null) {
                ok = true;
            }
        } catch (ParseException ignore) {
        }
        return ok;
    }

    /**
     * Check user nickname (username) is vacant.
     *
     * @return true when the nickname is free, false when it is taken or an error occurs
     */
    public static boolean isNicknameFree(String nickname) {
        // Same contract as isEmailFree: a null reply means free, and a non-null reply or a failure
        // means false. The difference is that the exception is logged here.
        final HashMap<String, Object> data = new HashMap<>();
        data.put("nickname", nickname);
        boolean ok = false;
        try {
            if (ParseCloud.callFunction("nicknameIsFree", data) == null) {
                ok = true;
            }
        } catch (ParseException pe) {
            AppLog.printException(pe);
        }
        return ok;
    }

    /**
     * Registers an account through the createUser cloud function. Optional text fields are sent
     * only when non-empty. Cover and photo bytes are first uploaded as ParseFiles, so the function
     * receives file references. On success the new id lands in result.objectId. If the reply map
     * lacks userId, ResponseHandler.fillResult is given the reply to fill the same result. A
     * ParseException from a file upload leaves through the throws clause, while one from the cloud
     * call is logged and returned as an error result.
     */
    public static ValidatedResult createUser(String nickname, String email,
                                             String password, String displayName,
                                             String firstName, String lastName,
                                             String bio,
                                             byte[] cover, byte[] photo,
                                             boolean privacyProfileIsPublic) throws ParseException {
        final ValidatedResult result = new ValidatedResult();
        HashMap<String, Object> cl_params = new HashMap<>();
        cl_params.put("username", nickname);
        cl_params.put("email", email);
        cl_params.put("password", password);
        // displayName is left out when empty or identical to the nickname. For example, nickname
        // "anna" with displayName "anna" sends no displayName key. When displayName is non-empty,
        // nickname must be non-null because equals is called on it.
        if (!StringUtils.isNullOrEmpty(displayName) && !nickname.equals(displayName)) {
            cl_params.put("displayName", displayName);
        }
        if (!StringUtils.isNullOrEmpty(firstName)) {
            cl_params.put("firstName", firstName);
        }
        if (!StringUtils.isNullOrEmpty(lastName)) {
            cl_params.put("lastName", lastName);
        }
        if (!StringUtils.isNullOrEmpty(bio)) {
            cl_params.put("bio", bio);
        }
        // Each file is saved synchronously before the cloud call. If save throws, the method exits
        // before createUser is ever called.
        if (cover != null) {
            final ParseFile pf = new ParseFile(cover);
            pf.save();
            cl_params.put("cover", pf);
        }
        if (photo != null) {
            final ParseFile pf = new ParseFile(photo);
            pf.save();
            cl_params.put("photo", pf);
        }
        // Unlike the optional strings, the privacy flag is always sent, so the call always carries
        // an explicit value.
        cl_params.put("privacyProfileIsPublic", privacyProfileIsPublic);

        try {
            Object cl_resultgen = ParseCloud.callFunction("createUser", cl_params);
            // A reply that is not a map leaves result untouched, so the caller gets an empty
            // ValidatedResult whose objectId is null.
            if (cl_resultgen instanceof HashMap) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> cl_result = ((HashMap<String, Object>) cl_resultgen);
                String objectId = (String) cl_result.get("userId");
                result.objectId = objectId;
                // A missing userId is the only signal that the call did not create the user; the
                // reply map is then handed over to describe the outcome.
                if (objectId == null) {
                    ResponseHandler.fillResult("createUser", (HashMap) cl_result, result);
                }
            }
        } catch (ParseException pe) {
            AppLog.printException(pe);
            return new ValidatedResult(ResponseHandler.errorResult("createUser", pe));
        }
        return result;
    }

    /** Calls cloud function. */
    public static BaseResult acceptInvite(String inviteId) {
        // Accepts an invite by id. parseStringResult pulls the subscriptionId string out of the
        // reply, and a ParseException is converted to an error result instead of being thrown.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("inviteId", inviteId);
            Object cl_resultgen = ParseCloud.callFunction("acceptInvite", cl_params);
            return ResponseHandler.parseStringResult("acceptInvite", "subscriptionId", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("acceptInvite", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult acceptRequest(String requestId) {
        // Same shape as acceptInvite, but keyed by requestId and calling acceptRequest; the result
        // again carries subscriptionId.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("requestId", requestId);
            Object cl_resultgen = ParseCloud.callFunction("acceptRequest", cl_params);
            return ResponseHandler.parseStringResult("acceptRequest", "subscriptionId", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("acceptRequest", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult blockUser(UserSource user) {
        // user.getUserId() is read before the call, so a null user raises NullPointerException,
        // which the ParseException handler does not catch.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", user.getUserId());
            Object cl_resultgen = ParseCloud.callFunction("blockUser", cl_params);
            return ResponseHandler.parseResult("blockUser", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("blockUser", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult cancelPendingRel(UserPendingRel pendingRel) {
        // Only relations reporting isSentInvite or isSentRequest reach the server. A sent invite
        // passes its pending id as inviteId, a sent request as requestId, and both go to the
        // single cancelAction function.
        try {
            HashMap<String, Object> cl_params = new HashMap<>();
            if (pendingRel.isSentInvite()) {
                cl_params.put("inviteId", pendingRel.getPendingId());
            } else if (pendingRel.isSentRequest()) {
                cl_params.put("requestId", pendingRel.getPendingId());
            } else {
                // Any other relation returns null without contacting the server, so callers must
                // null-check the result.
                return null;
            }
            Object cl_resultgen = ParseCloud.callFunction("cancelAction", cl_params);
            return ResponseHandler.parseResult("cancelAction", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("cancelAction", pe);
        }
    }

    /** Calls cloud function. */
    public static ScalarResult getNewInviteLink() {
        // Requests a fresh invite link for the fixed app id. A map reply must carry a non-empty
        // shortLink, which becomes the ScalarResult value.
        try {
            HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("appId", "com.example.guideapp");
            Object cl_resultgen = ParseCloud.callFunction("getNewInviteLink", cl_params);
            if (cl_resultgen instanceof HashMap) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> cl_result = ((HashMap<String, Object>) cl_resultgen);
                String inviteLink = (String) cl_result.get("shortLink");
                // A missing or empty shortLink is raised as a ParseException so that the catch
                // block below reports it through errorResult, the same path a transport failure
                // takes.
                if (StringUtils.isNullOrEmpty(inviteLink)) {
                    throw new ParseException(new Exception("Empty response"));
                }
                return new ScalarResult(inviteLink);
            } else {
                // A reply that is not a map is handed to parseResult and wrapped, so its outcome
                // reaches the caller without a link.
                return new ScalarResult(ResponseHandler.parseResult("getNewInviteLink", cl_resultgen));
            }
        } catch (ParseException pe) {
            return new ScalarResult(ResponseHandler.errorResult("getNewInviteLink", pe));
        }
    }

    /**
     * Sends checkins to the server with a single call, even if there is only one.
     * Edited checkins are sent with update 1, deleted ones with update 2.
     * New checkins get their object id from the result, matched by dateCreatedLocal.
     *
     * If request was unsuccessful, then no new values are written and existing is not changed.
     */
    public static BaseResult sendCheckins(List<MyCheckin> checkins) {
        // All checkins go in one list under the key "checkins", so the server receives a single
        // batch. Each entry is a map of the checkin's fields.
        try {
            List<HashMap<String,Object>> list = new ArrayList<>();
            for (MyCheckin pi : checkins) {
                // A missing route id is only logged. The checkin is still sent, with a null
                // routeId.
                if (pi.getRouteGlobId() == null) {
                    AppLog.info("BackendAdapterUsers", "Checkin with empty routeId is sent, objectId=" + pi.getObjectId());
                }
                HashMap<String, Object> cl_params=new HashMap<>();
                cl_params.put("routeId", pi.getRouteGlobId());
                cl_params.put("latitude", pi.getLatitude());
                cl_params.put("longitude", pi.getLongitude());
                cl_params.put("elevation", pi.getElevation());
                cl_params.put("distance", pi.getDistance());
                cl_params.put("dateCreated", pi.getDateCreated());
                cl_params.put("dateCreatedLocal", pi.getDateCreatedLocal());
                cl_params.put("message", pi.getMessage());
                cl_params.put("locationMessage", pi.getLocationMessage());
                // New checkins carry no id or update key. Edited ones send their objectId with
                // update 1, and deleted ones with update 2. If both flags are set, isEdited wins
                // and update is 1.
                if (pi.isEdited() || pi.isDeleted()) {
                    cl_params.put("id", pi.objectId);
                    if (pi.isEdited()) {
                        cl_params.put("update", 1);
                    } else {
                        cl_params.put("update", 2);
                    }
                }
                list.add(cl_params);
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("checkins", list);
            Object cl_resultgen = ParseCloud.callFunction("sendCheckins", params);
            // Only an ArrayList reply is matched back to the checkins. Any other reply shape
            // leaves every objectId unchanged and goes straight to parseResult.
            if (cl_resultgen instanceof ArrayList) {
                // recognize results
                ArrayList<HashMap<String,Object>> results = (ArrayList<HashMap<String,Object>>) cl_resultgen;
                for (Checkin s : checkins) {
                    if (s.getObjectId() != null) {
                        // skip checkins that already have an id
                        continue;
                    }
                    for (HashMap<String,Object> hm : results) {
                        String s2 = (String) hm.get("dateCreatedLocal");
                        // A new checkin is paired with a reply row by its dateCreatedLocal string.
                        // For example, rows [{dateCreatedLocal:"A", id:"x"}] give the checkin
                        // whose local date is "A" the objectId "x". The first matching row wins,
                        // so two unsent checkins with the same local date get the same id. The
                        // checkin's dateCreatedLocal must be non-null here.
                        if (s.getDateCreatedLocal().equals(s2)) {
                            s2 = (String) hm.get("id");
                            s.setObjectId(s2);
                            break;
                        }
                    }
                }
            }
            // parseResult still receives the raw reply, so its success or error code is what the
            // caller sees, even after ids were assigned above.
            return ResponseHandler.parseResult("sendCheckins", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("sendCheckins", pe);
        }
    }

    /**
     * Converts a UserProfile ParseObject into a UserProfilePrivate. Cover and photo files are
     * downloaded with getData and passed through UserProfileViewModel's compress helpers. Any
     * exception, whether a failed fetch, a failed download or a field of the wrong type, is logged
     * and returned as code 1001 with the exception message.
     */
    public static ValueResult<UserProfilePrivate> parseUserProfile(ParseObject o) {
        try {
            // fetchIfNeeded loads the fields when the object was only a pointer, so the getters
            // below see data rather than missing keys.
            o.fetchIfNeeded();
            final UserProfilePrivate ups = new UserProfilePrivate();
            ups.setUserId(o.getString("userId"));
            ups.setUserName(o.getString("username"));
            ups.setDisplayName(o.getString("displayName"));
            ups.setBio(o.getString("bio"));
            ParseFile f = (ParseFile) o.get("cover");
            if (f != null) {
                ups.setCover(UserProfileViewModel.compressCover(f.getData()));
            }
            f = (ParseFile) o.get("photo");
            if (f != null) {
                ups.setPhoto(UserProfileViewModel.compressPhoto(f.getData()));
            }
            ups.setFirstName(o.getString("firstName"));
            ups.setLastName(o.getString("lastName"));
            // Parse's getBoolean yields false for an absent key, so a profile without this field
            // reads as not public.
            ups.setPrivacyIsPublic(o.getBoolean("privacyProfileIsPublic"));
            ups.setUpdatedAt(o.getUpdatedAt());
            return new ValueResult<>(ups);
        } catch (Exception ex) {
            AppLog.printException(ex);
            return new ValueResult<>(Integer.valueOf(1001), ex.getMessage());
        }
    }

    /**
     * Chains queryUserProfile and parseUserProfile for the logged-in user. A failed lookup, or a
     * success carrying a null value, is wrapped in a ValueResult of the profile type so the caller
     * sees the lookup's outcome.
     */
    public static ValueResult<UserProfilePrivate> getCurrentUserProfile() {
        // getCurrentUser() must return a user here; with nobody logged in, the getObjectId call
        // throws NullPointerException.
        ValueResult<ParseObject> result = queryUserProfile(ParseUser.getCurrentUser().getObjectId());
        if (result.isSuccess()) {
            ParseObject po = result.getValue();
            if (po != null) {
                return parseUserProfile(po);
            }
        }
        return new ValueResult<>(result);
    }

    /** Checks invite token, and extract invite id from it. */
    public static InviteTokenResult checkInviteToken(String token) {
        // Validates an invite token through the checkInviteToken cloud function. Any map reply
        // counts as valid: with an inviteId the result carries it, and without one it is valid
        // with no invite. Any other reply shape gives an invalid result.
        AppLog.debug("BackendAdapterUsers", "checkInviteToken('" + token + "')");
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("inviteToken", token);
            Object result = ParseCloud.callFunction("checkInviteToken", cl_params);
            if (result instanceof HashMap) {
                @SuppressWarnings("unchecked")
                String inviteId = (String) ((HashMap<String, Object>) result).get("inviteId");
                // An empty inviteId is treated like a missing one, giving the "not generated"
                // success.
                if (StringUtils.isNullOrEmpty(inviteId)) {
                    AppLog.debug("BackendAdapterUsers", "checkInviteToken: ok, invite is not generated");
                    return new InviteTokenResult(true);
                }
                AppLog.debug("BackendAdapterUsers", "checkInviteToken: ok, invite id=" + inviteId);
                return new InviteTokenResult(inviteId);
            }
            return new InviteTokenResult(false);
        } catch (ParseException pe) {
            BaseResult r = ResponseHandler.errorResult("checkInviteToken", pe);
            // errorResult's code decides the outcome. Code 21 is still reported as a valid token,
            // as the log line says. Every other code is returned as the error result.
            if (r.code.intValue() == 21) {
                AppLog.debug("BackendAdapterUsers", "checkInviteToken: invalid token, but ok");
                return new InviteTokenResult(true);
            }
            AppLog.debug("BackendAdapterUsers", "checkInviteToken: invalid token");
            return new InviteTokenResult(r);
        }
    }

    /**
     * Sends the whole editable profile to editUserProfile, after uploading any cover and photo
     * bytes. A failed upload throws ParseException to the caller. A failed cloud call is logged
     * and mapped by BackendHelper.fromParseException with code 1022.
     */
    public static StatusResult editUserProfile(UserProfilePrivate user) throws ParseException {
        final HashMap<String, Object> cl_params = new HashMap<>();
        // Unlike createUser, the text fields are sent even when null or empty, so every key is
        // present in the call.
        cl_params.put("displayName", user.getDisplayName());
        cl_params.put("firstName", user.getFirstName());
        cl_params.put("lastName", user.getLastName());
        cl_params.put("bio", user.getBio());
        if (user.getCover() != null) {
            final ParseFile pf = new ParseFile(user.getCover());
            pf.save();
            cl_params.put("cover", pf);
        }
        if (user.getPhoto() != null) {
            final ParseFile pf = new ParseFile(user.getPhoto());
            pf.save();
            cl_params.put("photo", pf);
        }
        cl_params.put("privacyProfileIsPublic", user.getPrivacyIsPublic());
        try {
            // The reply content is ignored; any call that does not throw counts as completed.
            ParseCloud.callFunction("editUserProfile", cl_params);
            return StatusResult.ofCompleted();
        } catch (ParseException pe) {
            AppLog.printException(pe);
            return BackendHelper.fromParseException(pe, 1022);
        }
    }

    /** Calls cloud function. */
    public static ItemsResult getHikerCheckins(UserHiker hiker, boolean all) {
        // Fetches checkins grouped by user. With a null hiker no userId key is sent. The reply is
        // a list of maps, each holding a userId and its checkins. Each becomes an
        // ItemsResult.Entry labelled with the userId, whose payload holds HikerCheckin objects
        // built by toCheckin.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            if (hiker != null) {
                cl_params.put("userId", hiker.getUserId());
            }
            // all is sent as the string "true", and only when set; when it is false the key is
            // absent rather than "false".
            if (all) {
                cl_params.put("all", "true");
            }
            Object cl_resultgen = ParseCloud.callFunction("getHikerCheckIns", cl_params);
            if (cl_resultgen instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String,Object>> cl_result = (ArrayList<HashMap<String,Object>>) cl_resultgen;
                final List<ItemsResult.Entry> data = new ArrayList<>();
                for (HashMap<String,Object> item : cl_result) {
                    ItemsResult.Entry entry = new ItemsResult.Entry();
                    entry.label = (String) item.get("userId");
                    final ArrayList<HashMap<String,Object>> entry_checkins =
                            (ArrayList<HashMap<String,Object>>) item.get("checkins");
                    // The CheckinList is sized from the reply's list. A map without a checkins
                    // list throws NullPointerException at size(), which is not a ParseException.
                    entry.payload = new CheckinList(entry_checkins.size());
                    for (HashMap<String,Object> eitem : entry_checkins) {
                        Checkin checkin = toCheckin(HikerCheckin.class, eitem);
                        entry.payload.add(checkin);
                    }
                    data.add(entry);
                }
                return new ItemsResult(data);
            }
            return new ItemsResult(ResponseHandler.parseResult("getHikerCheckIns", cl_resultgen));
        } catch (ParseException pe) {
            return new ItemsResult(ResponseHandler.errorResult("getHikerCheckIns", pe));
        }
    }

    /** Calls cloud function. */
    public static CheckinListResult getMyCheckins() {
        // Works like getHikerCheckins without grouping: a flat list of maps becomes MyCheckin
        // objects. Any other reply goes through parseResult, and a ParseException through
        // errorResult.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            Object cl_resultgen = ParseCloud.callFunction("getMyCheckIns", cl_params);
            if (cl_resultgen instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String,Object>> cl_result = (ArrayList<HashMap<String,Object>>) cl_resultgen;
                final CheckinList items = new CheckinList(cl_result.size());
                for (HashMap<String,Object> item : cl_result) {
                    // toCheckin restores update flags only for HikerCheckin, so any update value
                    // the server sends is not applied to these MyCheckin objects.
                    final Checkin checkin = toCheckin(MyCheckin.class, item);
                    items.add(checkin);
                }
                return new CheckinListResult(items);
            } else {
                return new CheckinListResult(ResponseHandler.parseResult("getMyCheckIns", cl_resultgen));
            }
        } catch (ParseException pe) {
            return new CheckinListResult(ResponseHandler.errorResult("getMyCheckIns", pe));
        }
    }

    /** Calls cloud function. */
    public static BaseResult unblockUser(UserSource user) {
        // Mirror of blockUser against the unblockUser function, with the same null-user behaviour.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", user.getUserId());
            Object cl_resultgen = ParseCloud.callFunction("unblockUser", cl_params);
            return ResponseHandler.parseResult("unblockUser", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("unblockUser", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult unfollowUser(UserSource user, boolean hiker) {
        // The hiker flag is forwarded unchanged under the key fromMe; the same unfollow function
        // is called in both cases.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", user.getUserId());
            cl_params.put("fromMe", hiker);
            Object cl_resultgen = ParseCloud.callFunction("unfollow", cl_params);
            return ResponseHandler.parseResult("unfollow", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("unfollow", pe);
        }
    }

    /** Calls cloud function. */
    public static RelationLists getRelations(String userId) throws ParseException {
        // Loads every relation list of a user in one call. A ParseException propagates, and a
        // reply that is not a map returns null.
        final HashMap<String, Object> cl_params = new HashMap<>();
        cl_params.put("userId", userId);
        Object result = ParseCloud.callFunction("getRelations", cl_params);
        // Each list is parsed only when its key is present, so a missing key leaves the matching
        // RelationLists field at its default.
        if (result instanceof HashMap) {
            final RelationLists relationLists = new RelationLists();
            @SuppressWarnings("unchecked")
            final HashMap<String, Object> response = (HashMap<String, Object>) result;
            List<HashMap<String, Object>> list;
            list = (List<HashMap<String, Object>>) response.get("followers");
            if (list != null) {
                relationLists.followers = parseFollowers(list);
            }
            list = (List<HashMap<String, Object>>) response.get("hikers");
            if (list != null) {
                relationLists.hikers = parseHikers(list);
            }
            list = (List<HashMap<String, Object>>) response.get("sentInvites");
            if (list != null) {
                // Pending lists get their type number from the reply key: sentInvites 0,
                // sentRequests 1, receivedInvites 2 and receivedRequests 3.
                relationLists.pendingRelations = parsePendingRels(list, 0);
            }
            list = (List<HashMap<String, Object>>) response.get("receivedRequests");
            if (list != null) {
                // The receivedRequests list is stored in archivedRelations; this is the only place
                // that field is filled here.
                relationLists.archivedRelations = parsePendingRels(list, 3);
            }
            list = (List<HashMap<String, Object>>) response.get("sentRequests");
            if (list != null) {
                relationLists.sentRelations = parsePendingRels(list, 1);
            }
            list = (List<HashMap<String, Object>>) response.get("receivedInvites");
            if (list != null) {
                relationLists.receivedRelations = parsePendingRels(list, 2);
            }
            return relationLists;
        }
        return null;
    }

    /**
     * Builds a UserFollower for each map from parseUser, plus the relationId and sendNotifications
     * fields.
     */
    private static List<UserFollower> parseFollowers(List<HashMap<String, Object>> list) {
        final List<UserFollower> array = new ArrayList<>();
        for (HashMap<String, Object> hm : list) {
            UserFollower follower = new UserFollower(parseUser(hm));
            follower.setRelationId((String) hm.get("relationId"));
            // Cast to Boolean rather than boolean, so a missing key passes null to the setter
            // instead of throwing here.
            follower.setSendNotifications((Boolean) hm.get("sendNotifications"));
            array.add(follower);
        }
        return array;
    }

    /**
     * Same as parseFollowers, but for hikers. The notification flag comes from
     * receiveNotifications, the key updateHikerSettings sends back.
     */
    private static List<UserHiker> parseHikers(List<HashMap<String, Object>> list) {
        final List<UserHiker> array = new ArrayList<>();
        for (HashMap<String, Object> hm : list) {
            UserHiker hiker = new UserHiker(parseUser(hm));
            hiker.setRelationId((String) hm.get("relationId"));
            // A missing receiveNotifications key passes null through the Boolean cast.
            hiker.setEnabledNotifications((Boolean) hm.get("receiveNotifications"));
            array.add(hiker);
        }
        return array;
    }

    /**
     * Every entry gets the caller's type. The status string is mapped by statusFromName, and
     * entries mapping to 0 are logged and dropped, so the result can be shorter than the input.
     * For example, statuses ["SENT", "PENDING"] yield one relation with status 1.
     */
    private static List<UserPendingRel> parsePendingRels(List<HashMap<String, Object>> list, int type) {
        final List<UserPendingRel> array = new ArrayList<>();
        for (HashMap<String, Object> hm : list) {
            UserPendingRel rel = new UserPendingRel(parseUser(hm));
            rel.setPendingId((String) hm.get("id"));
            rel.setSentTime((Date) hm.get("datetime"));
            rel.setType(type);
            String status = (String) hm.get("status");
            int iStatus = statusFromName(status);
            // The dropped entry was already built, but because of continue it is never added.
            if (iStatus == 0) {
                AppLog.error("BackendAdapterUsers", "Unknown or empty Intent type: " + status);
                continue;
            }
            rel.setStatus(iStatus);
            array.add(rel);
        }
        return array;
    }

    /**
     * Maps server status names to 1 through 5 in the order SENT, READ, APPROVED, REJECTED,
     * CANCELED. Matching is case-sensitive, so "sent" gives 0. Null and any unknown name also give
     * 0, which parsePendingRels treats as invalid.
     */
    static public int statusFromName(String status) {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case "SENT":
                return 1;
            case "READ":
                return 2;
            case "APPROVED":
                return 3;
            case "REJECTED":
                return 4;
            case "CANCELED":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Reads the four user fields shared by all relation maps. An absent key gives null, and a
     * value of another type throws ClassCastException.
     */
    private static User parseUser(HashMap<String, Object> hm) {
        User user = new User();
        user.setUserId((String) hm.get("userId"));
        user.setUserName((String) hm.get("username"));
        user.setDisplayName((String) hm.get("displayName"));
        user.setUpdatedAt((Date) hm.get("updatedAt"));
        return user;
    }

    /**
     * Searches users by the given string. Each result becomes a User carrying its blocked flag. A
     * ParseException propagates, and a reply that is not a list returns null.
     */
    public static UserKeyedList searchUsers(String userName) throws ParseException {
        AppLog.debug("BackendAdapterUsers", "getUsersByName(" + userName + ")");
        final HashMap<String, Object> cl_params = new HashMap<>();
        cl_params.put("searchString", userName);
        Object result = ParseCloud.callFunction("searchUser", cl_params);
        // Only an ArrayList reply is accepted; a list of any other class also falls through to the
        // null return.
        if (result instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            List<HashMap<String, Object>> users = (List<HashMap<String, Object>>) result;
            final UserKeyedList items = new UserKeyedList<>();
            for (HashMap<String, Object> hm : users) {
                // isBlocked is cast to primitive boolean, so every result map must contain it; a
                // missing key throws NullPointerException during unboxing.
                items.add(new User(
                        (String) hm.get("userId"),
                        (String) hm.get("username"),
                        (String) hm.get("displayName"),
                        (Date) hm.get("updatedAt"),
                        (boolean) hm.get("isBlocked")
                ));
            }
            return items;
        }
        return null;
    }

    /** Calls cloud function. */
    public static BaseResult rejectInvite(String inviteId) {
        // Rejects an invite by id. Unlike acceptInvite, no string is extracted; parseResult
        // reports only the outcome.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("inviteId", inviteId);
            Object cl_resultgen = ParseCloud.callFunction("rejectInvite", cl_params);
            return ResponseHandler.parseResult("rejectInvite", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("rejectInvite", pe);
        }
    }

    /** Calls cloud function. */
    public static TextResult inviteToFollow(String userId) {
        // Creates an invite for the given user, and parseStringResult returns the new inviteId as
        // text. An error is wrapped in TextResult so the return type stays the same on both paths.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", userId);
            Object cl_resultgen = ParseCloud.callFunction("inviteToFollow", cl_params);
            return ResponseHandler.parseStringResult("inviteToFollow", "inviteId", cl_resultgen);
        } catch (ParseException pe) {
            return new TextResult(ResponseHandler.errorResult("inviteToFollow", pe));
        }
    }

    /** Calls cloud function. */
    public static TextResult requestFollow(String userId) {
        // Counterpart of inviteToFollow, calling requestToFollow and returning the requestId as
        // text.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", userId);
            Object cl_resultgen = ParseCloud.callFunction("requestToFollow", cl_params);
            return ResponseHandler.parseStringResult("requestToFollow", "requestId", cl_resultgen);
        } catch (ParseException pe) {
            return new TextResult(ResponseHandler.errorResult("requestToFollow", pe));
        }
    }

    /** Calls cloud function. */
    public static BaseResult updateFollowerSettings(UserFollower follower) {
        // Both settings updates call setUserSettings. Which setting changes depends only on the
        // key sent: sendNotifications here, receiveNotifications in updateHikerSettings.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", follower.getUserId());
            cl_params.put("sendNotifications", follower.isSendNotifications());
            Object cl_resultgen = ParseCloud.callFunction("setUserSettings", cl_params);
            return ResponseHandler.parseResult("setUserSettings", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("setUserSettings", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult updateHikerSettings(UserHiker hiker) {
        // Sends the hiker's notification flag under receiveNotifications, the key parseHikers
        // reads it from.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("userId", hiker.getUserId());
            cl_params.put("receiveNotifications", hiker.isEnabledNotifications());
            Object cl_resultgen = ParseCloud.callFunction("setUserSettings", cl_params);
            return ResponseHandler.parseResult("setUserSettings", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("setUserSettings", pe);
        }
    }

    /**
     * Retrieves user data from a server.
     * @throws ParseException when the cloud function call fails
     * */
    public static User getUser(String userId) throws ParseException {
        // Fetches one user's public data, with photo and cover as Base64 strings. Each image is
        // decoded, then compressed by the UserProfileViewModel helpers. decodeBase64 returns null
        // for a missing string, and that null is what the compress helper receives. A
        // ParseException propagates, and a reply that is not a map returns null.
        HashMap<String, Object> p = new HashMap<>();
        p.put("userId", userId);
        Object result = ParseCloud.callFunction("getUser", p);
        if (result instanceof HashMap) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> rs = (HashMap<String, Object>) result;
            String id = (String) rs.get("id");
            // The reply's id must equal the requested userId, otherwise null is returned. This
            // also covers a reply without an id. userId itself must be non-null.
            if (!userId.equals(id)) {
                return null;
            }
            // isBlocked is unboxed to boolean, so a reply without it throws NullPointerException.
            return new User( // parse hashmap to user object
                    id,
                    (String) rs.get("username"),
                    (String) rs.get("displayName"),
                    (boolean) rs.get("isBlocked"),
                    (String) rs.get("bio"),
                    UserProfileViewModel.compressPhoto(decodeBase64((String) rs.get("photo"))),
                    UserProfileViewModel.compressCover(decodeBase64((String) rs.get("cover"))),
                    (Date) rs.get("updatedAt")
            );
        }
        return null;
    }

    /**
     * Decodes a Base64 string with Android's default flags, letting null pass through as null.
     */
    private static byte[] decodeBase64(String data) {
        if (data == null) {
            return null;
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException, which getUser does
        // not catch.
        return Base64.decode(data, Base64.DEFAULT);
    }

    /** Calls cloud function. */
    public static BaseResult fetchInvite(String inviteId) {
        // Calls readInvite and returns the inviteId field of the reply through parseStringResult;
        // a ParseException becomes an error result.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("inviteId", inviteId);
            Object cl_resultgen = ParseCloud.callFunction("readInvite", cl_params);
            return ResponseHandler.parseStringResult("readInvite", "inviteId", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("readInvite", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult fetchRequest(String requestId) {
        // Same pattern as fetchInvite against readRequest, extracting requestId.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("requestId", requestId);
            Object cl_resultgen = ParseCloud.callFunction("readRequest", cl_params);
            return ResponseHandler.parseStringResult("readRequest", "requestId", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("readRequest", pe);
        }
    }

    /** Calls cloud function. */
    public static BaseResult rejectRequest(String requestId) {
        // Rejects a request by id; only the outcome is reported, through parseResult or
        // errorResult.
        try {
            final HashMap<String, Object> cl_params = new HashMap<>();
            cl_params.put("requestId", requestId);
            Object cl_resultgen = ParseCloud.callFunction("rejectRequest", cl_params);
            return ResponseHandler.parseResult("rejectRequest", cl_resultgen);
        } catch (ParseException pe) {
            return ResponseHandler.errorResult("rejectRequest", pe);
        }
    }

    /**
     * Converts a checkin map received from the server into a checkin of the given type.
     */
    private static <T extends Checkin> Checkin toCheckin(Class<T> type, HashMap<String, Object> item) {
        // Creates an instance of the requested class with newInstance, which needs an accessible
        // no-argument constructor, then copies the server fields into it. getHikerCheckins passes
        // HikerCheckin.class and getMyCheckins passes MyCheckin.class.
        Checkin checkin = null;
        try {
            checkin = type.newInstance();
        } catch (Exception e) {
        }
        // fill checkin attributes
        checkin.setObjectId((String)item.get("id"));
        checkin.setRouteGlobId((String)item.get("routeId"));
        checkin.setMessage((String) item.get("message"));
        checkin.setLocationMessage((String) item.get("locationMessage"));
        checkin.setLongitude(BackendHelper.toDouble(item.get("longitude")));
        checkin.setLatitude(BackendHelper.toDouble(item.get("latitude")));
        checkin.setElevation(BackendHelper.toDouble(item.get("elevation")));
        checkin.setDistance(BackendHelper.toDouble(item.get("distance")));
        checkin.setDateSynced((Date) item.get("dateSynced"));
        checkin.setDateCreated((Date) item.get("dateCreated"));
        checkin.setDateCreatedLocal((String) item.get("dateCreatedLocal"));
        Integer update = (Integer) item.get("update");
        // Update flags are restored only for HikerCheckin: 1 marks it edited and 2 deleted. Other
        // values, and every MyCheckin, leave both flags alone. These are the same codes
        // sendCheckins writes.
        if (update != null && type == HikerCheckin.class ) {
            if (update.intValue() == 1) {
                ((HikerCheckin)checkin).setEdited(Boolean.TRUE);
            } else if (update.intValue() == 2) {
                ((HikerCheckin)checkin).setDeleted(Boolean.TRUE);
            }
        }
        return checkin;
    }

}
