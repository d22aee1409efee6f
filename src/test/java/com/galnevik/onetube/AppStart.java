/*
 * Starts the app from the launcher intent and lets the main looper run for a second. It then
 * prints the main screen's toolbar title, tab count and selected tab, plus one line per home-feed
 * row, and saves the window as a PNG under target. It makes no assertions of its own beyond those
 * inside launch.
 */
package com.galnevik.onetube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galnevik.onetube.OneActivity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: runs the launcher under Robolectric, follows the splash to the main
 * screen, prints what it shows and writes a screenshot to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws IOException {
        MainActivity main = launch();
        // Fifty steps of 20 ms advance 1000 ms of looper time, running delayed posts in the order
        // they come due.
        for (int i = 0; i < 50; i++) {
            idleFor(20);
        }
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        TabLayout tabs = main.findViewById(R.id.TabLayout);
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", toolbar \"" + toolbar.getTitle()
                + "\", " + tabs.getTabCount() + " icon tabs, selected: " + (tabs.getSelectedTabPosition() == 0 ? "home" : "showcase"));
        RecyclerView feed = main.findViewById(R.id.newHome_RecyclerView);
        System.out.println("Home feed, " + feed.getAdapter().getItemCount() + " rows:");
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // row binds a fresh holder per position, so rows below the visible area are printed
            // too.
            View row = row(feed, i);
            System.out.printf("  %-40s [%s]  views %s  likes %s%n", text(row, R.id.Title_View),
                    text(row, R.id.Category_View), text(row, R.id.View_Counter), text(row, R.id.like_counter));
        }
        View root = main.getWindow().getDecorView();
        // The native graphics mode set on the class makes this draw real pixels at the decor
        // view's laid-out size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
