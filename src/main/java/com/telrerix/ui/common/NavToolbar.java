/*
 * Inflates a small navigation bar whose back button clears all current selections through a
 * MainController. The controller is supplied from outside through setMainController and must be
 * set before the button is tapped, because onBackClick uses it directly.
 */
package com.telrerix.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telrerix.R;
import app.ui.main.MainController;

public class NavToolbar extends LinearLayout {

    private MainController mainController;

    private ImageView backButton;

    public NavToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view as parent, so the back button is looked up among this
        // view's own children.
        NavToolbar.inflate(getContext(), R.layout.layout_nav_toolbar, this);

        backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        mainController.closeAllSelections();
    }

    public void setMainController(MainController mainController) {
        this.mainController = mainController;
    }
}
