/*
 * Fragment that hosts the onboarding child screens (sign-up, sign-in and reset password) in
 * R.id.container. Each child gets a back-reference so it can switch screens, navigate back or ask
 * for a refresh. socialContext and standalone come from the arguments set by newInstance;
 * fullScreen is set only through its setter. On view creation it re-links any restored children
 * and, if none is showing, starts on sign-up for context 0 and on sign-in otherwise.
 * refreshContent either notifies a registered Callback or replaces the main content with the
 * social or profile screen.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.RootContainerBinding;
import app.di.AppContainer;
import app.social.SocialManager;

import com.telrerix.R;
import com.telrerix.ui.fragments.social.SocialFragment;
import com.telrerix.ui.fragments.userprofile.UserProfileRootFragment;

import base.MainControllerFragment;

public class SocialContainerFragment extends MainControllerFragment {
    public interface Callback {
        void onRefresh();
    }

    private RootContainerBinding binding;
    /**
     * Read from the arguments in onViewCreated. 0 starts on sign-up and any other value on
     * sign-in; 2 and 3 also send refreshContent to the social screen.
     */
    private int socialContext;
    /**
     * When set, refreshContent delegates to this callback instead of navigating.
     */
    private Callback listener;
    private boolean standalone;
    private boolean fullScreen;

    public SocialContainerFragment() {
        setLayoutResource(R.layout.fragment_root_container);
    }

    /**
     * Creates a standalone container for the given social context
     */
    public static SocialContainerFragment newInstance(int socialContext) {
        SocialContainerFragment result = new SocialContainerFragment();
        Bundle args = new Bundle();
        args.putInt("socialContext",socialContext);
        args.putBoolean("standalone",true);
        result.setArguments(args);
        // Standalone is saved in the arguments, so it survives recreation. It is also set
        // directly, so it holds before onViewCreated reads the arguments.
        result.setStandalone(true);
        return result;
    }

    /**
     * Replaces the current child and tags the new one with its class's simple name, so
     * onViewCreated can find sign-up and sign-in by tag. All three show methods pass false, so
     * screen switches do not go on the back stack.
     */
    private void showChild(SocialChildFragment newChild, boolean addToBackStack) {
        // Linked before commit, because the child's bindViews reads parentContainer.
        newChild.setParentContainer(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        String tag = newChild.getClass().getSimpleName();
        transaction.replace(R.id.container,newChild,tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        transaction.commit();
        // Runs the transaction at once, so the new child is in place when this method returns.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    protected void updateNavigation() {
        getToolbarController().setShown(false);
        getToolbarController().configure(true,false,false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RootContainerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    void refreshContent() {
        if (this.listener != null)
            listener.onRefresh();
        else {
            boolean switchToSocial;
            // Outside contexts 2 and 3, the social screen is chosen only when SocialManager
            // reports pending relations; otherwise the user profile root replaces the content.
            SocialManager socialManager = AppContainer.getInstance().getSocialManager();
            // Contexts 2 and 3 always continue to the social screen
            switchToSocial = socialContext == 2 ||
                    socialContext == 3 ||
                    socialManager.hasPendingRelations();
            getNavigator().replaceContent(switchToSocial ? SocialFragment.newInstance() : UserProfileRootFragment.newInstance());
        }
    }

    public boolean isStandalone() {
        return standalone;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    void navigateBack() {
        getNavigator().goBack();
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    @Override
    public void onDestroyView() {
        getToolbarController().setShown(false);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            socialContext = getArguments().getInt("socialContext");
            // The default keeps any value already set through setStandalone when the key is
            // absent.
            standalone = getArguments().getBoolean("standalone", standalone);
        }

        // Find existing child fragments, if any
        SocialChildFragment signUp = (SocialChildFragment) getChildFragmentManager().findFragmentByTag(SignupFragment.class.getSimpleName());
        // Restored children lose their parent field, so each one found is re-linked. The tag
        // lookups and the container lookup may return the same fragment, which only sets the field
        // twice.
        if (signUp != null)
            signUp.setParentContainer(this);
        SocialChildFragment signIn = (SocialChildFragment) getChildFragmentManager().findFragmentByTag(SignInFragment.class.getSimpleName());
        if (signIn != null)
            signIn.setParentContainer(this);
        SocialChildFragment current = (SocialChildFragment) getChildFragmentManager().findFragmentById(R.id.container);
        if (current != null)
            current.setParentContainer(this);

        // If no child is already found, show a child
        if (current == null) {
            // A fresh container with no child starts on sign-up for context 0 and on sign-in for
            // any other context.
            if (socialContext == 0)
                showDefaultChild();
            else
                showSignIn();
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void showResetPassword() {
        showChild(new ResetPasswordFragment(),false);
    }

    public void showSignIn() {
        showChild(new SignInFragment(),false);
    }

    public void showDefaultChild() {
        showChild(new SignupFragment(),false);
    }
} // SocialContainerFragment
