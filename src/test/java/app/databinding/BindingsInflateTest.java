package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import base.BaseActivity;
import com.telrerix.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every view binding in the build inflates its layout through its own static inflate (or, for the
 * bind-only ones, binds the layout named after it), so a layout that lacks a bound id or gives it
 * another view class fails here. The app's views reach its container and their screen's
 * navigator, so the app is started and the host activity is a BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        List<Class<?>> bindings = bindingClasses();
        assertTrue("no binding classes found", bindings.size() > 50);
        List<String> failures = new ArrayList<>();
        for (Class<?> type : bindings) {
            try {
                ViewBinding binding = inflate(type, inflater, new FrameLayout(activity));
                assertNotNull(type.getSimpleName(), binding.getRoot());
            } catch (InvocationTargetException e) {
                failures.add(type.getSimpleName() + ": " + e.getCause());
            } catch (RuntimeException e) {
                failures.add(type.getSimpleName() + ": " + e);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initLayout(R.layout.fragment_root_container, 0, 0, R.id.container, 0, 0, 0);
        }
    }

    private static ViewBinding inflate(Class<?> type, LayoutInflater inflater, ViewGroup parent)
            throws ReflectiveOperationException {
        for (Method m : type.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals("inflate") && p.length == 3) {
                return (ViewBinding) m.invoke(null, inflater, parent, false);
            }
        }
        for (Method m : type.getMethods()) {
            if (m.getName().equals("inflate") && m.getParameterTypes().length == 2) {
                return (ViewBinding) m.invoke(null, inflater, parent);
            }
        }
        // Bind-only: the layout is named after the binding, CheckinsPanelViewBinding ->
        // checkins_panel_view.
        String name = type.getSimpleName().replaceAll("Binding$", "")
                .replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        int layout = inflater.getContext().getResources()
                .getIdentifier(name, "layout", inflater.getContext().getPackageName());
        assertTrue("no layout " + name, layout != 0);
        View root = inflater.inflate(layout, parent, false);
        return (ViewBinding) type.getMethod("bind", View.class).invoke(null, root);
    }

    /** The compiled binding classes: the build leaves out those that do not compile yet. */
    private static List<Class<?>> bindingClasses() throws ClassNotFoundException {
        List<Class<?>> result = new ArrayList<>();
        for (String file : new File("target/classes/app/databinding").list()) {
            if (file.contains("$")) continue;
            Class<?> c = Class.forName("app.databinding." + file.replace(".class", ""));
            if (ViewBinding.class.isAssignableFrom(c)) result.add(c);
        }
        return result;
    }
}
