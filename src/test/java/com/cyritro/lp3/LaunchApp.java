package com.cyritro.lp3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.IndexActivity;

import org.junit.Test;

/**
 * Not part of the test run (its name matches no test pattern): starts the app from its launcher
 * against the stand-in, signs in as -Dlp3.user (default solicitante) and prints the screen it
 * reaches. README: mvn -B test -Dtest=LaunchApp -Dlp3.user=gestor
 */
public class LaunchApp extends BackendTest {
    @Test
    public void launch() {
        IndexActivity index = logIn(System.getProperty("lp3.user", "solicitante"));
        RecyclerView tickets = index.findViewById(R.id.recyclerView);
        waitUntil("the ticket list", () -> tickets.getAdapter() != null);
        View root = index.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + index.getClass().getSimpleName() + " ==");
        print(root);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
