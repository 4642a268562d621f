package com.cyritro.lp3.fragments;

public class TicketManageListFragment extends TicketListFragment {
}
