/*
 * Checks signing in, staying signed in, signing out and the main screen's sections against the
 * backend for the users solicitante, gestor and ciclos. The flags of each user decide which drawer
 * sections and whether the bottom bar are shown. Whether someone is signed in is read back from
 * MyUserHandler's stored preferences: a User after success, null after a refusal or sign-out.
 * selectSection fires a drawer entry and idles, and currentSection then reads the fragment in
 * contentFrame.
 */
package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.AddToCartAcitivity;
import com.cyritro.lp3.activities.CartActivity;
import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.activities.LoginActivity;
import com.cyritro.lp3.fragments.EvidenceListFragment;
import com.cyritro.lp3.fragments.MainBottomNavFragment;
import com.cyritro.lp3.fragments.MapFragment;
import com.cyritro.lp3.fragments.PlaceholderFragment;
import com.cyritro.lp3.fragments.RequestProductListFragment;
import com.cyritro.lp3.fragments.SterradRequestFragment;
import com.cyritro.lp3.fragments.TabProductFragment;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.User;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starting the app: signing in, staying signed in, the main screen's sections, signing out.
 */
public class StartTest extends BackendTest {

    /**
     * The tests below expect null here when no user is stored.
     */
    private static User storedUser(android.content.Context context) {
        return new MyUserHandler().retrieveUserPreferences(context);
    }

    @Test
    public void logInOpensTheMainScreenAndKeepsTheUser() {
        IndexActivity index = logIn("gestor");

        User user = storedUser(index);
        // gestor carries flag 1 and must get a non-empty token.
        assertEquals(1, user.getGestor());
        assertNotEquals("", user.getToken());
        assertTrue(currentSection(index) instanceof MainBottomNavFragment);
        // The bottom bar shows for this user but is GONE for solicitante.
        assertEquals(View.VISIBLE, index.findViewById(R.id.bottomNavView).getVisibility());
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() {
        // Only the user field is filled, and the password is left empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userTxt)).setText("solicitante");
        login.findViewById(R.id.loginBtn).performClick();
        idle();

        // The filled field shows no error and only the password one does; with no activity started
        // and no user stored, the form stopped before sending anything.
        assertNull(((TextInputLayout) login.findViewById(R.id.userContainer)).getError());
        assertNotNull(((TextInputLayout) login.findViewById(R.id.passwordContainer)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(storedUser(login));
    }

    @Test
    public void refusedPasswordShowsAMessageAndStays() {
        // The second is sent as typed, and so it doesn't pass for the password it begins with
        for (String password : new String[]{"wrong", "1234&"}) {
            // Cleared each pass so the wait below can't see the previous attempt's toast.
            ShadowToast.reset();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.userTxt)).setText("solicitante");
            ((EditText) login.findViewById(R.id.passwordTxt)).setText(password);
            login.findViewById(R.id.loginBtn).performClick();

            // The refusal only comes after the backend answers, so any toast is awaited before its
            // text is checked.
            waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertNull(storedUser(login));
        }
    }

    @Test
    public void storedUserSkipsTheFormAndARefusedTokenSignsOut() {
        IndexActivity index = logIn("solicitante");

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a stored user the form stays INVISIBLE while the token is checked, and the screen
        // then moves on to IndexActivity by itself.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.loginForm).getVisibility());
        // peek leaves the started activity in place for next to take.
        waitUntil("the token login", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, IndexActivity.class);

        User user = storedUser(index);
        // A token the backend refuses must make the login screen clear the stored user and show
        // the form without moving on.
        user.setToken("expired");
        new MyUserHandler().saveUserPreferences(user, index);
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil("the form", () -> refused.findViewById(R.id.loginForm).getVisibility() == View.VISIBLE);
        assertNull(storedUser(refused));
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheUserAndGoesBackToTheForm() {
        IndexActivity index = logIn("solicitante");

        // Sign-out from the options menu must clear the stored user, finish the main screen and
        // start LoginActivity.
        shadowOf(index).clickMenuItem(R.id.actionLogout);

        assertNull(storedUser(index));
        assertTrue(index.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catalogProductGoesIntoTheCart() {
        IndexActivity index = logIn("solicitante");
        selectSection(index, R.id.navSectionCatalog);
        RecyclerView products = index.findViewById(R.id.recyclerView);
        waitUntil("the catalog", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        // Same layout pass as for the tickets, so the first product row exists to be clicked.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 2000);
        products.getChildAt(0).performClick();

        AddToCartAcitivity addToCart = next(index, AddToCartAcitivity.class);
        // Two taps on addBtn, each followed by idle; the cart is then expected to hold a single
        // row for the product.
        addToCart.findViewById(R.id.addBtn).performClick();
        idle();
        addToCart.findViewById(R.id.addBtn).performClick();
        idle();
        addToCart.findViewById(R.id.addCartBtn).performClick();
        assertTrue(addToCart.isFinishing());
        // The add screen's result goes back to the main screen before the cart is opened.
        deliverResult(index, addToCart);

        shadowOf(index).clickMenuItem(R.id.actionCart);
        CartActivity cart = next(index, CartActivity.class);
        RecyclerView cartList = cart.findViewById(R.id.productList);
        assertEquals(1, cartList.getAdapter().getItemCount());
    }

    @Test
    public void eachSectionOpensForAUserWithEveryFlag() {
        // ciclos has every flag, so every drawer section exists, and each selection must put its
        // own fragment in contentFrame.
        IndexActivity index = logIn("ciclos");

        selectSection(index, R.id.navSectionEvidences);
        assertTrue(currentSection(index) instanceof EvidenceListFragment);
        selectSection(index, R.id.navSectionCatalog);
        assertTrue(currentSection(index) instanceof TabProductFragment);
        selectSection(index, R.id.navSectionMap);
        assertTrue(currentSection(index) instanceof MapFragment);
        assertNotNull(index.findViewById(R.id.mapView));
        selectSection(index, R.id.navSectionSterrad);
        assertTrue(currentSection(index) instanceof SterradRequestFragment);
        selectSection(index, R.id.navSectionLoans);
        assertTrue(currentSection(index) instanceof PlaceholderFragment);
        // The loans section is a PlaceholderFragment that shows the section's title.
        assertEquals("Préstamos", ((android.widget.TextView) index.findViewById(R.id.placeHolderText)).getText().toString());
        selectSection(index, R.id.navSectionTickets);
        assertTrue(currentSection(index) instanceof MainBottomNavFragment);
        // Back on tickets, no RequestProductListFragment may remain among the activity's
        // fragments.
        assertFalse(index.getSupportFragmentManager().getFragments().stream().anyMatch(page -> page instanceof RequestProductListFragment));
    }

    @Test
    public void sectionsFollowTheUsersFlags() {
        IndexActivity index = logIn("solicitante");
        NavigationView navigation = index.findViewById(R.id.navigationView);

        // solicitante lacks the flags for these two sections, so their drawer entries are hidden,
        // and the bottom bar is GONE rather than INVISIBLE.
        assertTrue(!navigation.getMenu().findItem(R.id.navSectionEvidences).isVisible());
        assertTrue(!navigation.getMenu().findItem(R.id.navSectionLoans).isVisible());
        assertEquals(View.GONE, index.findViewById(R.id.bottomNavView).getVisibility());
    }

    static void selectSection(IndexActivity index, int id) {
        NavigationView navigation = index.findViewById(R.id.navigationView);
        // performIdentifierAction runs the entry as if it were tapped, and idle lets the fragment
        // change finish before currentSection reads it.
        navigation.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static Fragment currentSection(IndexActivity index) {
        // Returns null when nothing has been placed in contentFrame.
        return index.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }
}
