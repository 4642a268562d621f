/*
 * Shows the products of one ticket as RecyclerView rows with SKU, name, description, quantity,
 * state and picture, and works out for each row which actions the current user may take.
 * onBindViewHolder hands each Product and the listener to ViewHolder.bind. bind sets nine flags
 * from the product state, the ticket's request user and the user's role counters. If any flag is
 * set, an options view opens a popup whose items follow those flags. A chosen item calls the
 * matching OnItemClickListener method with the product and its current adapter position. A long
 * press on the row acts as a tap on the options view. updateList swaps in a copy of a new list and
 * redraws every row.
 */
package com.cyritro.lp3.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TicketProductListRecyclerAdapter extends RecyclerView.Adapter<TicketProductListRecyclerAdapter.ViewHolder> {


    /**
     * These callbacks are fired from the row tap and from the popup menu. The assign and reassign
     * menu items both end up in assignManagerRequest.
     */
    public interface OnItemClickListener {
        void onItemClick(Product item, int position);
        void sendRequest(Product item, int position);
        void denyRequest(Product item, int position);
        void cancelRequest(Product item, int position);
        void deleteRequest(Product item, int position);
        void supplyRequest(Product item, int position);
        void assignManagerRequest(Product item, int position);
        void acceptAssign(Product item, int position);
        void checkAssign(Product item, int position);
    }



    /**
     * The constructor keeps the caller's list by reference. updateList later replaces it with a
     * private copy.
     */
    private List<Product> items;
    private OnItemClickListener listener;
    /**
     * bind calls methods on myTicket and myUser for every row, so both must be non-null before any
     * row is bound.
     */
    private Ticket myTicket;
    private User myUser;
    /**
     * Used only as the context for each row's PopupMenu.
     */
    private Context context;



    public TicketProductListRecyclerAdapter(List<Product> items, OnItemClickListener listener, Context context, User myUser, Ticket pTicket) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.myUser = myUser;
        this.myTicket = pTicket;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ticket_product_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productSkuTxt)
        TextView productSkuTxt;
        @BindView(R.id.productImage)
        ImageView productImage;
        @BindView(R.id.productNameTxt)
        TextView productNameTxt;
        @BindView(R.id.productDescTxt)
        TextView productDescTxt;
        @BindView(R.id.productQtyTxt)
        TextView productQtyTxt;
        @BindView(R.id.productStateTxt)
        TextView productStateTxt;

        @BindView(R.id.textViewOptions)
        TextView textViewOptions;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Product item, final OnItemClickListener onItemClickListener) {

            // A null or empty SKU hides the SKU line completely.
            if(item.getSKU() == null || item.getSKU().isEmpty()){
                productSkuTxt.setVisibility(View.GONE);

            }
            else {
                String sku = item.getSKU();
                // The literal text "null" keeps the line visible but blank. Any other value is
                // prefixed, so "A12" becomes "SKU: A12".
                if(sku.equals("null")){
                    sku = "";
                }
                else{
                    sku = "SKU: " + sku;
                }
                productSkuTxt.setText(sku);
                // Visibility is set again here because a recycled holder may still be hidden from
                // an earlier row with no SKU.
                productSkuTxt.setVisibility(View.VISIBLE);

            }


            productDescTxt.setText(item.getDescription());
            productNameTxt.setText(item.getName());

            // A quantity of 3, for example, is shown as "3 Piezas".
            String qty = item.getQuantity() + " Piezas";
            productQtyTxt.setText(qty);
            productStateTxt.setText(item.getState());

            // Picasso loads the picture asynchronously into the image view and shows the launcher
            // icon if loading fails.
            Picasso.get()
                    .load(item.getPicture())
                    .error(R.mipmap.ic_launcher)
                    .into(productImage);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it follows rows that have moved since binding.
                    onItemClickListener.onItemClick(item, getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reuses the options click listener set further down in bind. callOnClick
                    // returns true because that listener exists, so the long press counts as
                    // consumed even when no menu opens.
                    return textViewOptions.callOnClick();
                }
            });

            // Every flag starts false on each bind, so a recycled holder never keeps actions from
            // the row it showed before.
            boolean sendItemBool, denyItemBool, cancelItemBool, deleteItemBool, supplyItemBool, assignManagerItemBool, reassignManagerItemBool, acceptAssignBool, checkAssignBool;

            sendItemBool = false;
            denyItemBool = false;
            cancelItemBool = false;
            deleteItemBool = false;
            supplyItemBool = false;
            assignManagerItemBool = false;
            reassignManagerItemBool = false;
            acceptAssignBool = false;
            checkAssignBool = false;

            // A line without a state matches none of the states below.
            String state = item.getState() == null ? "" : item.getState();

            // Rows still in EN CAPTURA can be deleted by any user.
            if(state.equals("EN CAPTURA")) {
                deleteItemBool = true;
            }

            Log.i("MyRecyclerAdapterLog", "TicketUser:" + myTicket.getRequestUser() + " / CurrentUser:" + myUser.getFirstName() + " " + myUser.getLastName());

                // The requester branch applies when the ticket's request user equals the user's
                // first name, a single space and the last name, or when getCambiapagina() is above
                // zero.
                if ((myTicket.getRequestUser() != null && myTicket.getRequestUser().equals(myUser.getFirstName() + " " + myUser.getLastName())) || myUser.getCambiapagina() > 0) {

                    if (state.equals("SOLICITADA") || state.equals("POR_COMPRAR")) {

                        // bandera is true when the place reads "sin definir" in any letter case.
                        boolean bandera = item.getPlace() != null && item.getPlace().toLowerCase().equals("sin definir");

                        // Send and deny appear for SOLICITADA with any place set, or for either
                        // state when the place is "sin definir". Cancel appears for both states
                        // whatever the place is.
                        if ((state.equals("SOLICITADA") && item.getPlace() != null) || bandera) {
                            sendItemBool = true;
                            denyItemBool = true;
                        }
                        cancelItemBool = true;
                    }

                    if (myUser.getCambiapagina() > 0 && state.equals("POR_COMPRAR")) {
                        supplyItemBool = true;
                    }
                } else {

                    // Other users get send and deny only if getEncargado() is above zero, the line
                    // is SOLICITADA, and its place exactly matches the user's work place name.
                    if (!state.equals("EN CAPTURA") && myUser.getEncargado() > 0 && item.getPlace() != null && item.getPlace().equals(myUser.getWorkPlaceName())) {
                        if (state.equals("SOLICITADA")) {
                            sendItemBool = true;
                            denyItemBool = true;
                        }
                    }
                }

                // This check and the ones below apply whichever branch above was taken.
                if (myUser.getCambiapagina() > 0 && state.equals("POR ASIGNAR GESTOR")) {
                    assignManagerItemBool = true;
                }

                // getCambiapagina() above zero or getGestor() above zero each unlock accepting and
                // reassigning on GESTOR ASIGNADO.
                if (state.equals("GESTOR ASIGNADO")) {
                    if (myUser.getCambiapagina() > 0) {
                        acceptAssignBool = true;
                        reassignManagerItemBool = true;
                    }

                    if (myUser.getGestor() > 0) {
                        acceptAssignBool = true;
                        reassignManagerItemBool = true;
                    }
                }

                if ((state.equals("GESTOR ACEPTADO") || state.equals("EN TRÁNSITO") || state.equals("ENTREGADA")) &&
                        (myUser.getCambiapagina() > 0 || myUser.getGestor() > 0)
                ) {
                    checkAssignBool = true;
                }

            boolean show = false;

            // The options view shows only if at least one action is allowed.
            if(sendItemBool || denyItemBool || cancelItemBool || deleteItemBool || supplyItemBool || assignManagerItemBool || reassignManagerItemBool || acceptAssignBool || checkAssignBool){
                show = true;
            }

            if(!show){
                textViewOptions.setVisibility(View.GONE);
            }
            else {
                textViewOptions.setVisibility(View.VISIBLE);
            }

            // The anonymous listener below can capture only effectively final locals, so the flags
            // are copied here.
            boolean finalShow = show;
            boolean finalSendItemBool = sendItemBool;
            boolean finalDenyItemBool = denyItemBool;
            boolean finalCancelItemBool = cancelItemBool;
            boolean finalDeleteItemBool = deleteItemBool;
            boolean finalSupplyItemBool = supplyItemBool;
            boolean finalAssignManagerItemBool = assignManagerItemBool;
            boolean finalReassignManagerItemBool = reassignManagerItemBool;
            boolean finalAcceptAssign = acceptAssignBool;
            boolean finalCheckAssign = checkAssignBool;

            textViewOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If no action is allowed, nothing happens. This also makes a long press do
                    // nothing on such rows.
                    if(!finalShow)
                        return;

                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(context, textViewOptions);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.ticket_product_listrow_options);

                    MenuItem sendButton = popup.getMenu().findItem(R.id.actionSend);
                    MenuItem denyButton = popup.getMenu().findItem(R.id.actionDeny);
                    MenuItem cancelButton = popup.getMenu().findItem(R.id.actionCancel);
                    MenuItem deleteButton = popup.getMenu().findItem(R.id.actionDelete);
                    MenuItem supplyButton = popup.getMenu().findItem(R.id.actionSupply);
                    MenuItem assignManagerButton = popup.getMenu().findItem(R.id.actionAssignManager);
                    MenuItem reassignManagerButton = popup.getMenu().findItem(R.id.actionReassignManager);
                    MenuItem acceptAssign = popup.getMenu().findItem(R.id.actionAcceptAssign);
                    MenuItem checkAssign = popup.getMenu().findItem(R.id.actionCheckAssign);



                    // Each menu item stays visible only when its flag was set during bind.
                    sendButton.setVisible(finalSendItemBool);
                    denyButton.setVisible(finalDenyItemBool);
                    cancelButton.setVisible(finalCancelItemBool);
                    deleteButton.setVisible(finalDeleteItemBool);
                    supplyButton.setVisible(finalSupplyItemBool);
                    assignManagerButton.setVisible(finalAssignManagerItemBool);
                    reassignManagerButton.setVisible(finalReassignManagerItemBool);
                    acceptAssign.setVisible(finalAcceptAssign);
                    checkAssign.setVisible(finalCheckAssign);


                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.actionSend:
                                    onItemClickListener.sendRequest(item, getAdapterPosition());
                                    break;
                                case R.id.actionDeny:
                                    onItemClickListener.denyRequest(item, getAdapterPosition());

                                    break;
                                case R.id.actionCancel:
                                    onItemClickListener.cancelRequest(item, getAdapterPosition());
                                    break;
                                case R.id.actionDelete:
                                    onItemClickListener.deleteRequest(item, getAdapterPosition());
                                    break;
                                case R.id.actionSupply:
                                    onItemClickListener.supplyRequest(item, getAdapterPosition());
                                    break;

                                case R.id.actionAssignManager:
                                    onItemClickListener.assignManagerRequest(item, getAdapterPosition());
                                    break;

                                // Reassigning sends the same callback as assigning, so the
                                // listener cannot tell the two menu items apart.
                                case R.id.actionReassignManager:
                                    onItemClickListener.assignManagerRequest(item, getAdapterPosition());
                                    break;

                                case R.id.actionAcceptAssign:
                                    onItemClickListener.acceptAssign(item, getAdapterPosition());
                                    break;
                                case R.id.actionCheckAssign:
                                    onItemClickListener.checkAssign(item, getAdapterPosition());
                                    break;
                            }
                            // Returns false after every item, whether or not a callback ran.
                            return false;
                        }
                    });

                    //displaying the popup
                    popup.show();

                }
            });

        }
    }

    /**
     * Copying into a new list means later changes to the caller's list do not show until the next
     * call. Passing null makes addAll throw, while an empty list simply shows no rows.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<Product> products) {

        items = new ArrayList<>();
        items.addAll(products);

        notifyDataSetChanged();
    }

}
