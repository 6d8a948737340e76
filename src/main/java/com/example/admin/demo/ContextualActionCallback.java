/*
 * Drives the contextual action bar for multi-select grids of image files, turning its delete and
 * recover menu items into calls on whichever of three adapter types the constructor received.
 * showRecoverFile both hides the recover item in onPrepareActionMode and picks the delete
 * confirmation path. When the mode ends, the matching adapter drops its selection and its
 * action-mode reference. Deletion runs only after the user taps Yes in a non-cancelable dialog.
 */
package com.example.admin.demo;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.Pamper.solution.galleryphotorecovery.R;

/**
 * Action-mode callback shared by three adapters. Each constructor sets exactly one adapter and
 * leaves the other two null. newFileAdapter is used whenever it was handed in; otherwise
 * showRecoverFile decides: true means recoveredFileAdapter, false means recoverFileAdapter.
 */
public class ContextualActionCallback implements android.support.v7.view.ActionMode.Callback {

    private Context context;
    /**
     * Each constructor sets only one of these three adapter fields. The callbacks below
     * dereference the one their flag logic selects, so the flag passed in must match the adapter
     * given.
     */
    private NewFileforRecover.FileGridAdapter newFileAdapter;
    private RecoverFile.RecoverFileAdapter recoverFileAdapter;
    private ShowRecoverFile.RecoveredFileAdapter recoveredFileAdapter;
    private boolean showRecoverFile;

    public ContextualActionCallback(Context context, NewFileforRecover.FileGridAdapter newFileAdapter, boolean showRecoverFile){
        this.context =context;
        this.newFileAdapter = newFileAdapter;
        this.showRecoverFile = showRecoverFile;
    }

    /**
     * The second and third constructors differ from the first only in which adapter field they
     * fill.
     */
    public ContextualActionCallback(Context context, RecoverFile.RecoverFileAdapter recoverFileAdapter, boolean showRecoverFile){
        this.context =context;
        this.recoverFileAdapter = recoverFileAdapter;
        this.showRecoverFile = showRecoverFile;
    }

    public ContextualActionCallback(Context context, ShowRecoverFile.RecoveredFileAdapter recoveredFileAdapter, boolean showRecoverFile){
        this.context = context;
        this.recoveredFileAdapter = recoveredFileAdapter;
        this.showRecoverFile = showRecoverFile;
    }

    // Action mode finished: clear the selection of the active list
    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode){
        // With newFileAdapter absent, this path needs recoveredFileAdapter when showRecoverFile is
        // true and recoverFileAdapter when it is false; otherwise the call throws
        // NullPointerException.
        if(newFileAdapter != null){
            newFileAdapter.clearSelection();
            newFileAdapter.clearActionMode();
        }
        else if(showRecoverFile){
            recoveredFileAdapter.clearSelection();
            recoveredFileAdapter.clearActionMode();
        }
        else {
            recoverFileAdapter.clearSelection();
            recoverFileAdapter.clearActionMode();
        }
    }

    // Action mode created: inflate the contextual menu
    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        // Returning true lets the action mode start; false would cancel it.
        mode.getMenuInflater().inflate(R.menu.menu_contextual_action_bar, menu);
        return true;
    }

    // Menu item clicked
    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_delete_image:

                // Both dialog branches look the same to the user; they differ only in which
                // adapter the Yes button deletes through.
                if(showRecoverFile){
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
                    builder.setTitle((Html.fromHtml("<font color='#00897B'>Delete Image</font>")));
                    builder.setMessage(Html.fromHtml("<font color='#000000'>Are You Sure, You Want To Delete this Image.</font>"));
                    // Non-cancelable means Back or an outside tap cannot dismiss the dialog; only
                    // Yes or No closes it.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Inside this branch newFileAdapter wins when it is set, and
                            // recoveredFileAdapter is used otherwise.
                            if(newFileAdapter != null)
                                newFileAdapter.deleteSelectedFiles();
                            else
                                recoveredFileAdapter.deleteSelectedFiles();
                        }
                    });
                    builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                }
                else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle((Html.fromHtml("<font color='#00897B'>Delete Image</font>")));
                    builder.setMessage(Html.fromHtml("<font color='#000000'>Are You Sure, You Want To Delete this Image.</font>"));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // With showRecoverFile false, deletion goes through recoverFileAdapter
                            // only, so a callback built with one of the other adapters must be
                            // given true.
                            recoverFileAdapter.deleteSelectedFiles();
                        }
                    });
                    builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                }
                break;
            // Recovery always goes to recoverFileAdapter. The item is hidden when showRecoverFile
            // is true, see onPrepareActionMode below.
            case R.id.menu_recover_image:
                recoverFileAdapter.recoverSelectedFiles();
                break;
        }
        // Returns false for every item, so the click is reported as not handled, and the mode is
        // not finished here.
        return false;
    }

    // Action mode prepared: adjust which menu items show
    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
        // Runs before the menu is shown; returning true tells the framework the menu may have
        // changed, so it is redrawn.
        if(showRecoverFile){
            MenuItem recoverItem = menu.findItem(R.id.menu_recover_image);
            recoverItem.setVisible(false);
        }
        else {
            // Both items always show as action buttons.
            menu.findItem(R.id.menu_delete_image).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.menu_recover_image).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }
}
