/*
 * Drives sign-in, sign-up and password reset for a fragment, and renders user avatars and covers.
 * The login, sign-up and reset methods first check connectivity, then start an operation through
 * the AppContainer's tasker or account manager. They then show progress and attach an observer
 * that removes itself. The matching result handler hides progress when the status is finished,
 * then runs the caller's callback, shows a success dialog, or shows an error chosen by
 * showLoginError. The image helpers prefer a bitmap already held by the User, and fall back to a
 * placeholder or an avatar chosen from the username.
 */
package app.command;

import app.social.SocialManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.telrerix.R;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.fragments.social.UserAvatarRequestHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.NetworkPolicy;

import app.util.DisplayUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import base.BaseFragment;

import app.account.AccountManager;
import app.account.StatusResult;

import app.task.OperationQueue;
import app.task.TaskStatus;
import app.task.Tasker;

import app.di.AppContainer;
import app.dialog.DialogUtils;
import logging.AppLog;
import events.SignUpSuccessEvent;

public final class UserProfileHelper {

    // Shows the fragment's progress and hides it when a sign-in, sign-up or sign-out operation finishes.
    public static void observeUserData(BaseFragment fragment) {
        // Each queue gets its own observer, so progress is shown once per non-null queue. The
        // first queue to report a finished status hides it, even if another is still running.
        Tasker tasker = AppContainer.getInstance().getDataManager().getGuideLoader();
        observeLiveData(fragment, tasker.getSignInQueue());
        observeLiveData(fragment, tasker.getSignUpQueue());
        observeLiveData(fragment, tasker.getSignOutQueue());
    }

    /**
     * A null queue is skipped without showing progress. The fragment's lifecycle bounds the
     * observer. Any current value arrives once the fragment is started, so a queue that has
     * already finished hides the progress right after it appears.
     */
    private static void observeLiveData(BaseFragment fragment, OperationQueue queue) {
        if (queue != null) {
            fragment.showProgress();
            queue.observe(fragment, status -> handleResultHideLoading(fragment, status));
        }
    }

    /**
     * Shows a no-connection dialog and returns false when offline, so callers simply skip their
     * operation.
     */
    public static boolean ensureOnline(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            DialogUtils.showMessage(context, R.string.no_internet_connection, R.string.you_must_be_online_to_edit_your_profile);
            return false;
        }
        return true;
    }

    /**
     * Picks one of five default avatars from the username's characters, folding the running sum
     * into 0–4 whenever it exceeds 4. For example, "ab" turns 97 into 2, then 2 + 98 = 100 into 0,
     * giving ic_avatar_1. An empty name also gives 0, and a given name always maps to the same
     * avatar.
     */
    public static Drawable getAvatarDrawable(Context context, String username) {
        int type = 0;
        for (char c : username.toCharArray()) {
            type += c;
            // to keep value in [0,4]
            if (type > 4) {
                type %= 5;   // to keep value in [0,4]
            }
        }

        switch (type) {
            case 1:
                return context.getDrawable(R.drawable.ic_avatar_2);
            case 2:
                return context.getDrawable(R.drawable.ic_avatar_3);
            case 3:
                return context.getDrawable(R.drawable.ic_avatar_4);
            case 4:
                return context.getDrawable(R.drawable.ic_avatar_5);
            case 0:
            default:
                return context.getDrawable(R.drawable.ic_avatar_1);
        }
    }


    /**
     * Shows the user's cover bitmap, or the placeholder when there is none, and sets the view
     * height to keep the image's aspect ratio at full screen width. A null user leaves the view
     * unchanged.
     */
    public static void setCoverImage(ImageView coverImage, User user) {
        if (user == null)
            return;

        int screenWidth = DisplayUtils.getScreenWidth(coverImage.getContext());

        Bitmap bitmap = null;
        if (user.getCover() != null)
            bitmap = user.getCoverBitmap();

        int coverHeight;
        int coverWidth;
        if (bitmap == null) {
            coverImage.setImageResource(R.drawable.cover_placeholder);
            coverHeight = coverImage.getDrawable().getIntrinsicHeight();
            coverWidth = coverImage.getDrawable().getIntrinsicWidth();
        } else {
            coverHeight = bitmap.getHeight();
            coverWidth = bitmap.getWidth();
            coverImage.setImageBitmap(bitmap);
        }

        // A 1080 px wide screen and a 600×300 image give 1080 * 300 / 600 = 540 px. Multiplying
        // before dividing keeps integer precision.
        int ratioSize = screenWidth * coverHeight / coverWidth;
        coverImage.requestLayout();
        coverImage.getLayoutParams().height = ratioSize;
    }

    public static void setProfileImage(Context context, ImageView profileImageView, User user) {
        if (user != null) {
            // Without a photo, the avatar is generated from the username. A null user leaves the
            // view untouched.
            if (user.getPhoto() == null)
                profileImageView.setImageDrawable(getAvatarDrawable(context, user.getUserName()));
            else
                profileImageView.setImageBitmap(user.getPhotoBitmap());
        }
    }

    private static void handleResultHideLoading(BaseFragment fragment, StatusResult statusInfo) {
        // Unfinished statuses leave progress visible; only a finished one hides it.
        if (statusInfo.isFinished()) {
            fragment.hideProgress();
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so the wrapper removes itself as soon as a
     * finished status arrives. It removes itself before forwarding, yet the finished value still
     * reaches the caller's observer. Null and unfinished statuses are forwarded too.
     */
    private static <T extends StatusResult> void observeUntilFinished(LiveData<T> data, Observer<T> observer) {
        data.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T statusInfo) {
                if (statusInfo != null && statusInfo.isFinished()) {
                    data.removeObserver(this);
                }
                observer.onChanged(statusInfo);
            }
        });
    }

    private static void dismissLoading(BaseFragment fragment) {
        // Steps the fragment's navigator back one screen; the success dialog of a password reset
        // uses it on dismissal.
        fragment.getNavigator().goBack();
    }

    private static void onPasswordResetResult(BaseFragment fragment, Context context, String email, StatusResult statusInfo) {
        // Ignores null and unfinished statuses. On completion a dialog asks the user to check
        // their email and navigates back when dismissed. Otherwise the error dialog is shown with
        // only the email filled in.
        if (statusInfo != null && statusInfo.isFinished()) {
            fragment.hideProgress();

            if (statusInfo.isCompleted()) {
                DialogUtils.showMessage(
                        context,
                        context.getString(R.string.check_your_email),
                        context.getString(R.string.a_link_to_change_your_password_has_been_sent),
                        () -> dismissLoading(fragment)
                );
            } else {
                UserProfileHelper.showLoginError(context, statusInfo, null, email);
            }
        }
    }

    private static void onLoginResult(BaseFragment fragment, int flow, Context context, Runnable callback, String userName, StatusResult statusInfo) {
        if (statusInfo != null && statusInfo.isFinished()) {
            fragment.hideProgress();

            // A partial data load still counts as a successful login, with an added notice.
            if (statusInfo.isCompleted() || statusInfo.getStatus() == TaskStatus.StatusPartialDataLoaded) {
                boolean forInvitation = flow == 3;
                boolean userDataNotDownloaded = statusInfo.getStatus() == TaskStatus.StatusPartialDataLoaded;

                // The messages are concatenated, so flow 3 with partial data shows both strings in
                // one dialog. With neither, the callback runs at once and no dialog appears.
                String message = "";
                if (forInvitation) {
                    message += context.getString(R.string.you_may_now_view_your_invitation);
                }
                if (userDataNotDownloaded) {
                    message += context.getString(R.string.user_data_not_downloaded_msg);
                }

                if (message.length() > 0) {
                    DialogUtils.showMessage(context, context.getString(R.string.login_successful), message, callback::run);

                } else {
                    callback.run();
                }
            } else {
                showLoginError(context, statusInfo, userName, null);
            }

        } else {
            // Unlike sign-up and reset, null or unfinished statuses here update the progress
            // display instead of being ignored.
            fragment.showProgressFor(statusInfo);
        }
    }

    private static void onSignUpResult(BaseFragment fragment,
                                       int flow,
                                       Context context,
                                       Runnable callback,
                                       String username,
                                       String email,
                                       StatusResult statusInfo) {
        if (statusInfo != null && statusInfo.isFinished()) {
            fragment.hideProgress();

            if (statusInfo.isCompleted()) {
                // The event is posted before the dialog or callback, so subscribers hear of the
                // sign-up even if the dialog is never dismissed.
                AppContainer.getInstance().getEventBus().post(new SignUpSuccessEvent());

                if (flow == 3) {
                    DialogUtils.showMessage(
                            context,
                            context.getString(R.string.sign_up_successful),
                            context.getString(R.string.you_may_now_view_your_invitation),
                            callback::run
                    );
                } else {
                    callback.run();
                }
            } else {
                showLoginError(context, statusInfo, username, email);
            }
        }
    }

    /**
     * A user marked up to date is rendered from local data with no network request. Otherwise the
     * local image or generated avatar serves only as a placeholder while Picasso fetches the
     * avatar URI.
     */
    public static void loadUserImage(Context context, Picasso picasso, User user, ImageView imageView) {
        SocialManager socialManager = AppContainer.getInstance().getSocialManager();
        Drawable drawable = null;

        try {
            // A partial user record is swapped for its full info only when the social manager
            // knows a relation for that ID.
            if (!user.isFullInfo() && socialManager.findRelationUser(user.getUserId()) != null) {
                user = user.getUserInfo();
            }

            if (user.isUpToDate()) {
                setProfileImage(context, imageView, user);
                return;
            } else if (user.getPhoto() == null) {
                drawable = getAvatarDrawable(context, user.getUserName());
            } else {
                drawable = new BitmapDrawable(user.getPhotoBitmap());
            }
        } catch (Exception e) {
            // The exception is only reported. Loading still continues below with whatever
            // placeholder was set, possibly none.
            AppLog.reportException(e);
        }

        loadImageInto(picasso, user.getUserId(), drawable, imageView);
    }

    private static void loadImageInto(Picasso picasso, String userId, Drawable drawable, ImageView imageView) {
        RequestCreator creator = picasso.load(UserAvatarRequestHandler.buildAvatarUri(userId));

        if (drawable != null) {
            creator.placeholder(drawable);
        }

        // NO_CACHE skips the disk cache lookup, so the avatar is fetched again on every call.
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        creator.into(imageView);
    }

    public static void showLoginError(Context context, StatusResult statusInfo, String nameUsed, String emailUsed) {
        int titleId = 0;
        int messageId = 0;
        String message = null;

        // Checks run in this order, so a connection error wins over any status code. A set
        // messageId later overrides message, and a title left at 0 falls back to
        // problem_with_request.
        if (statusInfo.isConnectionError()) {
            titleId = R.string.connection_unsuccessful;
            message = statusInfo.getDescription();

        } else if (statusInfo.getStatus() == TaskStatus.StatusBackendAuthError) {
            titleId = R.string.login_unsuccessful;
            messageId = R.string.either_the_username_or_password_cannot_be_found;

        } else if (statusInfo.getStatus() == TaskStatus.StatusEmailNotFound) {
            titleId = R.string.no_record_of_email;
            messageId = R.string.there_is_no_record_of_this_email_address;

        } else if (statusInfo.getStatus() == TaskStatus.StatusInvalidEmail) {
            titleId = R.string.this_email_address_is_invalid;
            messageId = R.string.please_provide_a_valid_email_address;

        } else if (statusInfo.getStatus() == TaskStatus.StatusUserNameAlreadyUsed) {
            titleId = R.string.username_taken;
            message = context.getString(R.string.the_username_x_has_been_taken, nameUsed);
        } else if (statusInfo.getStatus() == TaskStatus.StatusEmailAlreadyUsed) {
            titleId = R.string.email_already_registered;
            message = context.getString(R.string.the_email_address_has_already_been_registered, emailUsed);
        } else if (statusInfo.getStatus() == TaskStatus.StatusUnknownError) {
            // With a non-empty description, that text is shown under the fallback title
            // problem_with_request. With an empty one, both the unknown_error title and the
            // generic message are used.
            message = statusInfo.getDescription();
            if (StringUtils.isNullOrEmpty(message)) {
                message = context.getString(R.string.there_was_a_problem_completing_this_request);
                titleId = R.string.unknown_error;
            }
        } else {
            // Any other status, including a completed one, gets the generic message under the
            // fallback title.
            messageId = R.string.there_was_a_problem_completing_this_request;
        }

        if (titleId == 0)
            titleId = R.string.problem_with_request;

        if (messageId != 0)
            message = context.getString(messageId);

        DialogUtils.showMessage(context, context.getString(titleId), message, null);
    }

    public static void resetPassword(Context context, BaseFragment fragment, String email) {
        if (ensureOnline(context)) {
            AccountManager accountManager = AppContainer.getInstance().getAccountManager();
            // Progress is shown before the request starts. Only onPasswordResetResult hides it,
            // once a finished status arrives.
            fragment.showProgress();
            observeUntilFinished(accountManager.resetPassword(email), statusInfo -> onPasswordResetResult(fragment, context, email, statusInfo));
        }
    }

    public static void login(Context context, BaseFragment fragment, String username, String password, int flow, boolean allowNewsSubscribe, Runnable callback) {
        if (UserProfileHelper.ensureOnline(context)) {
            Tasker tasker = AppContainer.getInstance().getDataManager().getGuideLoader();
            AccountManager accountManager = AppContainer.getInstance().getAccountManager();
            accountManager.setAllowNewsSubscribing(allowNewsSubscribe);
            LiveData<StatusResult> loginStatus = tasker.signIn(username, password);

            // Progress is seeded with the LiveData's current value, which may still be null,
            // before observing begins.
            fragment.showProgressFor(loginStatus.getValue());
            observeUntilFinished(loginStatus, statusInfo -> onLoginResult(fragment, flow, context, callback, username, statusInfo));
        }
    }

    public static void signUp(Context context, BaseFragment fragment, String username, String email, String password,
                              UserProfilePrivate userProfilePrivate, int flow, boolean allowNewsSubscribe, Runnable runnable) {
        if (UserProfileHelper.ensureOnline(context)) {
            Tasker tasker = AppContainer.getInstance().getDataManager().getGuideLoader();
            AccountManager accountManager = AppContainer.getInstance().getAccountManager();
            accountManager.setAllowNewsSubscribing(allowNewsSubscribe);

            // A null profile is replaced with an empty one, so the tasker always receives an
            // object.
            if (userProfilePrivate == null) {
                userProfilePrivate = new UserProfilePrivate();
            }
            LiveData<StatusResult> status = tasker.signUp(username, email, password, userProfilePrivate);

            fragment.showProgressFor(status.getValue());
            observeUntilFinished(status, statusInfo -> onSignUpResult(fragment, flow, context, runnable, username, email, statusInfo));
        }
    }

    public static void signUpWithFirstName(Context context, BaseFragment fragment, String username, String email, String password, String firstName, int flow, boolean allowNewsSubscribe, Runnable runnable) {
        // Only the first name is set on a new profile before delegating to signUp, which performs
        // the connectivity check.
        UserProfilePrivate userProfilePrivate = new UserProfilePrivate();
        userProfilePrivate.setFirstName(firstName);
        signUp(context, fragment, username, email, password, userProfilePrivate, flow, allowNewsSubscribe, runnable);
    }
}
