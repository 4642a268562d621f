/*
 * Hosts a ViewPager of ticket and cycle list pages with a bottom navigation bar, choosing the
 * pages from the stored user's gestor and cycles values. onAttach loads the user; onCreateView
 * creates the child fragments and then runs setViewPager to build the pages and keep bar and pager
 * in step, and setBottomLayout to map bar taps to pages. Pages are added in the order tickets,
 * manage, cycles, so each page's index depends on which values are positive. The public methods
 * pass saves, loading state and refresh requests on to the child fragments.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.adapters.TabAdapter;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Cycle;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

public class MainBottomNavFragment extends Fragment {

    private String TAG = "MyMainBottomNavFragment";
    public static final int REQUEST_TICKET = 0;
    public static final int REQUEST_CYCLE = 1;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bottomNavView)
    BottomNavigationView bottomNavigationView;

    private Unbinder unbinder;
    /**
     * The last bar item checked by a page change; it is unchecked when another page is selected.
     */
    private MenuItem prevMenuItem;

    private IndexActivity parentContext;
    private User myUser;

    private TicketListFragment ticketListFragment;
    private TicketManageListFragment ticketManageListFragment;
    private CycleListFragment cycleListFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast is unchecked, so any host other than IndexActivity throws ClassCastException;
        // its fragment manager backs the pager adapter.
        this.parentContext = (IndexActivity) context;
        MyUserHandler auxUserHandler = new MyUserHandler();
        this.myUser = auxUserHandler.retrieveUserPreferences(context);
        // The user is turned into JSON only for this log line.
        String auxJsonUser = new Gson().toJson(myUser);
        Log.i(TAG, "User:" + auxJsonUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_bottom_nav, container, false);
        unbinder = ButterKnife.bind(this, view);
        // These same instances are added to the pager and used by the forwarding methods below.
        ticketListFragment = new TicketListFragment();
        ticketManageListFragment = new TicketManageListFragment();
        cycleListFragment = new CycleListFragment();

        setViewPager();
        setBottomLayout();
        return view;
    }

    private void setViewPager() {
        // Both optional items start hidden and become visible only when their page is added, so
        // the visible items match the pages.
        MenuItem manageItem = bottomNavigationView.getMenu().findItem(R.id.navManage);
        MenuItem cyclesItem = bottomNavigationView.getMenu().findItem(R.id.navCycles);
        manageItem.setVisible(false);
        cyclesItem.setVisible(false);

        TabAdapter adapter = new TabAdapter(parentContext.getSupportFragmentManager());
        adapter.addFragment(ticketListFragment, "Mis Tickets");
        // Example: gestor 0 and cycles 1 give the pages tickets at 0 and cycles at 1.
        if (myUser.getGestor() > 0) {
            adapter.addFragment(ticketManageListFragment, "Gesti\u00f3n de Partidas");
            manageItem.setVisible(true);
        }
        if (myUser.getCycles() > 0) {
            adapter.addFragment(cycleListFragment, "Reporte Ciclos");
            cyclesItem.setVisible(true);
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the first selection there is no previous item, so item 0, checked by default,
                // is unchecked instead.
                if (prevMenuItem != null)
                    prevMenuItem.setChecked(false);
                else
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);

                // Hidden menu items have no page; move on to the next item
                if (!bottomNavigationView.getMenu().getItem(position).isVisible()) {
                    // Example: gestor 0 and cycles 1 means page 1 lands on the hidden manage item
                    // 1, so the call repeats for item 2, the cycles item.
                    onPageSelected(position + 1);
                    return;
                }

                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Hide the bottom navigation when only the tickets tab is available
        if (!cyclesItem.isVisible() && !manageItem.isVisible())
            bottomNavigationView.setVisibility(View.GONE);


    }

    private void setBottomLayout() {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Uses the same mapping as the page order: manage is 1 when gestor is positive,
                // and cycles is 2 after manage, or 1 without it.
                switch (menuItem.getItemId()) {
                    case R.id.navTicket:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.navManage:
                        if (myUser.getGestor() > 0)
                            viewPager.setCurrentItem(1);
                        else
                            viewPager.setCurrentItem(0);
                        break;
                    case R.id.navCycles:
                        if (myUser.getGestor() > 0 && myUser.getCycles() > 0)
                            viewPager.setCurrentItem(2);
                        else if (myUser.getCycles() > 0)
                            viewPager.setCurrentItem(1);
                        else
                            viewPager.setCurrentItem(0);
                        break;
                }
                // Returning false leaves the tapped item unchecked by the bar itself;
                // onPageSelected checks it when the page changes.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, so the bound views stay set until the fragment itself is
        // destroyed.
        unbinder.unbind();
    }

    /**
     * Does nothing until onCreateView has created the child fragments; this holds for each
     * forwarding method below.
     */
    public void saveNewTicket(Ticket newTicket, int position) {
        if (ticketListFragment != null)
            ticketListFragment.saveNewTicket(newTicket, position);
    }

    public void saveNewCycle(Cycle newCycle, int position) {
        if (cycleListFragment != null)
            cycleListFragment.saveNewCycle(newCycle, position);
    }

    public void toggleLoadingLayer(boolean loading) {
        if (ticketListFragment != null)
            ticketListFragment.toggleLoadingLayer(loading);
    }

    public void requestRefresh() {
        if (ticketListFragment != null)
            ticketListFragment.fillTicketList();
        // The manage list is refreshed only while attached, since it joins the pager only for
        // gestor users.
        if (ticketManageListFragment != null && ticketManageListFragment.isAdded())
            ticketManageListFragment.fillTicketList();
        if (cycleListFragment != null)
            cycleListFragment.fillCycleList();
    }
}
