/*
 * Keeps a shared static list of in-app product entries, seeds it with five defaults, refreshes
 * each entry's purchased state from an asynchronous inventory query, and copies those states into
 * the DesiConstants flags. showInAppDialog refreshes the list and then opens the purchase dialog.
 * checkForPreviousPurchase refreshes it, treats an unlock-everything product as owning all
 * entries, disposes the helper, and then syncs the flags through onPurchaseDone(null). The list
 * must be filled before the flags are synced, because onPurchaseDone reads only what the list
 * holds.
 */
package com.e.trendz.billing.utils;

import android.app.Activity;
import android.app.Dialog;

import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DialogInAppPurchase;

import java.util.ArrayList;

/**
 * It is utils class used for managing in-app purchases
 */

public class PlayStoreUtils {

    /**
     * Entries are changed in place, so a purchased state set by one query stays until a later
     * query or onPurchaseDone changes it.
     */
    public static ArrayList<SkuDetails> mPlayStoreItems = new ArrayList<>();


    /**
     * Fills the list with the default in-app items if it is empty
     */

    public static void restoreItems() {
        // Seeding only an empty list stops repeated calls from adding duplicates. A list that
        // already has any entry is left as it is.
        if (mPlayStoreItems.size() == 0) {
            SkuDetails detailRmoveAdds = new SkuDetails("desi_remove_adds", "Remove Ads", "inapp", "PKR 499",false);
            SkuDetails detailFavourates = new SkuDetails("desi_unlock_favs", "Unlock favourites", "inapp", "PKR 105", false);
            SkuDetails detailTips = new SkuDetails("desi_unlock_tips", "Unlock Tips", "inapp", "PKR 105", false);
            SkuDetails detailVideos = new SkuDetails("desi_unlock_videos", "Unlock Videos", "inapp", "PKR 499", false);
            SkuDetails detailroulet = new SkuDetails("desi_recipe_roulet", "Unlock Recipe Roulete", "inapp", "PKR 105", false);
            // The loops below walk the list by index, so this insertion order, not the declaration
            // order, is the order in which entries are checked.
            mPlayStoreItems.add(detailroulet);
            mPlayStoreItems.add(detailVideos);
            mPlayStoreItems.add(detailTips);
            mPlayStoreItems.add(detailRmoveAdds);
            mPlayStoreItems.add(detailFavourates);
        }
    }

    /**
     * Queries the inventory, marks which items are purchased and opens the in-app purchase dialog
     *
     * @param iabHelper accept object of playstore helper class
     * @param activity  accept object of activity
     * @param dialog    accept object of dialog
     */


    public static void showInAppDialog(final IabHelper iabHelper, final Activity activity, final Dialog dialog) {

        // Seeding first ensures the callback has entries to check even if nothing filled the list
        // before.
        restoreItems();

        // The listener runs after the query finishes; this method returns at once.
        iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // Dismissing before the failure check means the dialog also closes on a failed
                // query, and then no purchase dialog opens.
                dialog.dismiss();
                if (iabHelper == null || result.isFailure())
                    return;


                // Each entry is set both ways, so an item no longer owned is cleared. For example,
                // if the inventory holds only desi_unlock_tips, that entry becomes true and the
                // other four become false.
                for (int i = 0; i < mPlayStoreItems.size(); i++) {
                    Purchase consumedPurchase = inventory.getPurchase(mPlayStoreItems.get(i).getSku());
                    if (consumedPurchase != null) {
                        mPlayStoreItems.get(i).setIsPurchased(true);
                    } else {
                        mPlayStoreItems.get(i).setIsPurchased(false);
                    }
                }
                // The dialog opens only after every entry's state has been refreshed.
                new DialogInAppPurchase(activity, iabHelper).showDialog();
            }
        });
    }

    /**
     * check for previous purchase items which purchase by user
     *
     * @param iabHelper accept object of playstore helper class
     * @param activity  accept object of activity
     * @param dialog    accept object of dialog
     */
    public static void checkForPreviousPurchase(final IabHelper iabHelper, final Activity activity, final Dialog dialog) {


        restoreItems();

        iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                dialog.dismiss();
                if (iabHelper == null || result.isFailure())
                    return;

                // desi_unlock_all is not one of the seeded entries; owning it counts as owning
                // every entry.
                Purchase consumedPurchase = inventory.getPurchase("desi_unlock_all");


                if(consumedPurchase==null){
                    for (int i = 0; i < mPlayStoreItems.size(); i++) {
                        Purchase indivisual = inventory.getPurchase(mPlayStoreItems.get(i).getSku());
                        if (indivisual != null) {
                            mPlayStoreItems.get(i).setIsPurchased(true);
                        } else {
                            mPlayStoreItems.get(i).setIsPurchased(false);
                        }
                    }
                }else{
                    // This marks all entries purchased directly and skips the per-item lookup.
                    onPurchaseDone("desi_unlock_all");
                }

                // The helper is disposed once the inventory has been read; the flag sync below
                // needs only the list.
                iabHelper.dispose();
                // This runs on both branches, so the DesiConstants flags follow the entries just
                // set. After the unlock-all branch, all five entries are true, so this pass sets
                // all five flags true.
                onPurchaseDone(null);

            }
        });
    }

    /**
     * With null, sets the purchase flags in DesiConstants from the purchased state of each item;
     * otherwise marks every item as purchased
     * @param unlockAll null to update the flags, any other value to unlock all items
     */

    public static void onPurchaseDone(String unlockAll) {

        // Null selects the flag-sync pass. Any non-null string, not only desi_unlock_all, selects
        // the unlock-all pass, which changes no flag by itself.
        if(unlockAll==null) {
            for (int i = 0; i < mPlayStoreItems.size(); i++) {
                // SKUs are compared ignoring case. An entry matching none of the five names is
                // skipped, and a flag whose entry is not in the list keeps its earlier value.
                if (mPlayStoreItems.get(i).getSku().equalsIgnoreCase("desi_remove_adds")) {
                    if (mPlayStoreItems.get(i).getIsPurchased()) {
                        DesiConstants.IS_ADDS_PURCHASED = true;
                    } else {
                        DesiConstants.IS_ADDS_PURCHASED = false;
                    }

                }

                else if (mPlayStoreItems.get(i).getSku().equalsIgnoreCase("desi_unlock_favs")) {
                    if (mPlayStoreItems.get(i).getIsPurchased()) {
                        DesiConstants.IS_FAV_PURCHASED = true;
                    } else {
                        DesiConstants.IS_FAV_PURCHASED = false;
                    }

                }

                else if (mPlayStoreItems.get(i).getSku().equalsIgnoreCase("desi_unlock_tips")) {
                    if (mPlayStoreItems.get(i).getIsPurchased()) {
                        DesiConstants.IS_TIPS_PURCHASED = true;
                    } else {
                        DesiConstants.IS_TIPS_PURCHASED = false;
                    }

                }

                else if (mPlayStoreItems.get(i).getSku().equalsIgnoreCase("desi_unlock_videos")) {
                    if (mPlayStoreItems.get(i).getIsPurchased()) {
                        DesiConstants.IS_VIDEOS_PURCHASED = true;
                    } else {
                        DesiConstants.IS_VIDEOS_PURCHASED = false;
                    }

                }

                else if (mPlayStoreItems.get(i).getSku().equalsIgnoreCase("desi_recipe_roulet")) {
                    if (mPlayStoreItems.get(i).getIsPurchased()) {
                        DesiConstants.IS_ROULET_PURCHASED = true;
                    } else {
                        DesiConstants.IS_ROULET_PURCHASED = false;
                    }

                }
            }

        }else{
            // Only the list changes here. A later call with null is needed to carry this into
            // DesiConstants, as checkForPreviousPurchase does.
            for(int i=0;i< mPlayStoreItems.size();i++)
            {
                mPlayStoreItems.get(i).setIsPurchased(true);
            }
        }

    }
}
