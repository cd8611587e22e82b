/*
 * Base LinearLayout for a settings row. The constructor calls init, which asks the subclass's
 * configureLayout for a layout id, inflates that layout into this view, binds the title and status
 * TextViews, hides the status, and sends clicks to onSelected. configureLayout runs during super
 * construction, before subclass field initializers, so it must only call setLayoutId. The status
 * view becomes visible once any status text is set.
 */
package app.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telrerix.R;

abstract public class BaseSettingsItemView extends LinearLayout {

   protected TextView titleView;
   protected TextView statusView;

   private int layoutId;
   /**
    * Only stored and returned here; nothing in this class reads it.
    */
   private ItemController controller;

   public ItemController getController() {
      return controller;
   }

   public void setController(ItemController controller) {
      this.controller = controller;
   }

   public BaseSettingsItemView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      init(attrs);
   }

   /**
    * Overrides must call this, since it inflates the layout and binds the views the setters use.
    */
   @CallSuper
   protected void init(AttributeSet attrs) {
      configureLayout();
      inflate(getContext(), layoutId, this);
      titleView = findViewById(R.id.titleTextView);
      statusView = findViewById(R.id.statusTextView);
      statusView.setVisibility(GONE);

      setOnClickListener(this::onItemClicked);

      if (attrs != null) {
         // Reads the attribute at index 1 of the PropertiesItemView styleable as the initial title
         // text.
         final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PropertiesItemView);
         titleView.setText(a.getString(1));
         a.recycle();
      }
   }

   abstract protected void configureLayout();

   public void setLayoutId(@LayoutRes int layoutId) {
      this.layoutId = layoutId;
   }


   /**
    * Does nothing by default; subclasses override it to react to a click on the row.
    */
   public void onSelected() {
   }

   private void onItemClicked(View view) {
      onSelected();
   }

   public void setTitle(String title) {
      titleView.setText(title);
   }

   public void setTitle(@StringRes int title) {
      titleView.setText(title);
   }

   public void setStatusText(String statusText) {
      statusView.setText(statusText);
      statusView.setVisibility(VISIBLE);
   }

   public void setStatusText(@StringRes int statusText) {
      statusView.setText(statusText);
      statusView.setVisibility(VISIBLE);
   }
}
