/*
 * Handles clicks on the download dialog's buttons. Kind 0 loads the selected item's contents
 * through the fragment's listRepository, using a DownloadCallback that carries the clicked view;
 * any other kind closes the dialog.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.view.View;

import com.sysavex.b2c.Repository.ItemRepository;

public final class DownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final DownloadConfirmListener owner;

    public DownloadClickListener(DownloadConfirmListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DownloadConfirmListener owner = this.owner;
        switch (kind) {
            case 0:
                {
                    ItemRepository repository = owner.fragment.listRepository;
                    DownloadCallback callback = new DownloadCallback(this, view);
                    // owner.left and owner.baseUrl identify what to load, and the result arrives
                    // in DownloadCallback.onSuccess or onError.
                    repository.loadItem(owner.left, owner.baseUrl, callback);
                    return;
                }
            default:
                owner.fragment.downloadDialog.dismiss();
                return;
        }
    }
}
