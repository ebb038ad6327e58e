/*
 * A RelativeLayout that shows a circular profile image with an add-picture icon, a name-initial
 * label and a camera overlay, and switches between a loaded-image state and an empty state.
 * loadImageUrl fetches the image with Picasso. On failure it retries once and then falls back to
 * showProfileImageEmptyState. Both states set the overlay visibility and the hasProfilePic flag.
 * For someone else's profile, the empty state reads userGuid and userNameInitial, so their setters
 * should be called before a load can fail. isUserSelf picks the placeholder colour and whether the
 * camera overlay is shown.
 */
package com.zalnevan.profile.views;

import com.squareup.picasso.Callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.CircleImageView;
import com.zalnevan.util.UserUtils;

public class UserProfileImageLayout extends RelativeLayout {

    private CircleImageView profileImageView;
    private ImageView addPicIcon;
    private TextView nameInitialText;
    private RelativeLayout cameraIcon;
    private OnLoadProfileImageListener onLoadProfileImageListener;
    /**
     * Set to true by onProfileImageSuccess and to false by showProfileImageEmptyState; no other
     * code writes it.
     */
    private boolean hasProfilePic;
    private String userGuid;
    private String userNameInitial;

    public UserProfileImageLayout(Context context) {
        super(context);
        initViews();
    }

    public UserProfileImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserProfileImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so the
     * lookups below search this layout.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_profile_image_layout, this, true);
        profileImageView = view.findViewById(R.id.profile_image);
        addPicIcon = view.findViewById(R.id.add_pic_icon);
        nameInitialText = view.findViewById(R.id.name_initial_text);
        cameraIcon = view.findViewById(R.id.camera_icon_layout);
    }

    /**
     * Shared by both load callbacks and showProfileImageBitmap. Hides the empty-state overlays and
     * shows the camera icon only on the user's own profile.
     */
    private void onProfileImageSuccess(boolean isUserSelf){
        addPicIcon.setVisibility(INVISIBLE);
        nameInitialText.setVisibility(INVISIBLE);
        if (isUserSelf) {
            cameraIcon.setVisibility(VISIBLE);
        } else {
            cameraIcon.setVisibility(INVISIBLE);
        }
        hasProfilePic = true;
    }

    /**
     * Returns the flag as it stands when this method returns. The callbacks update it only when
     * the request finishes, which may be after the return.
     */
    public boolean loadImageUrl(String imageUrl, final boolean isUserSelf,
                                final Runnable runOnSuccess) {

        final Picasso picasso = Picasso.get();

        final RequestCreator requestCreator = picasso.load(imageUrl);
        // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of it, so each
        // call fetches the image again.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);

        if (isUserSelf) {
            requestCreator.placeholder(android.R.color.white);
            requestCreator.error(android.R.color.white);
        } else {
            requestCreator.placeholder(com.zalnevan.uikit.R.color.uikit_grey4);
            requestCreator.error(com.zalnevan.uikit.R.color.uikit_grey4);
        }

        // Created on the calling thread, which must have a Looper. Posting runOnSuccess defers it
        // until after the Picasso callback has returned.
        final Handler handler = new Handler();
        requestCreator.into(profileImageView, new Callback() {

            @Override
            public void onSuccess() {
                onProfileImageSuccess(isUserSelf);
                if (onLoadProfileImageListener != null) {
                    onLoadProfileImageListener.onProfileImageSuccess();
                }
                handler.post(runOnSuccess);
            }

            @Override
            public void onError(Exception e) {
                // Invalidate the cached entry and retry once before showing the empty state
                picasso.invalidate(imageUrl);
                // Reuses the same request, with the same placeholders and memory policies. This
                // inner callback does not retry, so a URL is attempted at most twice before the
                // empty state and onProfileImageError.
                requestCreator.into(profileImageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        showProfileImageEmptyState(isUserSelf);
                        if (onLoadProfileImageListener != null) {
                            onLoadProfileImageListener.onProfileImageError();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        onProfileImageSuccess(isUserSelf);
                        if (onLoadProfileImageListener != null) {
                            onLoadProfileImageListener.onProfileImageSuccess();
                        }
                        handler.post(runOnSuccess);
                    }
                });
            }
        });

        return hasProfilePic;
    }

    public void setOnLoadProfileImageListener(
            OnLoadProfileImageListener onLoadProfileImageListener) {
        this.onLoadProfileImageListener = onLoadProfileImageListener;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setUserNameInitial(String userNameInitial) {
        this.userNameInitial = userNameInitial;
    }

    /**
     * Shows an already decoded bitmap without a request. Unlike loadImageUrl, it does not call the
     * listener or any success runnable.
     */
    public void showProfileImageBitmap(Bitmap profileBitmap, boolean isUserSelf) {
        profileImageView.setImageBitmap(profileBitmap);

        onProfileImageSuccess(isUserSelf);
    }

    public void showProfileImageEmptyState(boolean isUserSelf) {
        if (isUserSelf) { // user self view
            profileImageView.setImageResource(android.R.color.white);
        } else {
            // For other users, the background colour resource is chosen from userGuid by
            // UserUtils.
            profileImageView.setImageResource(UserUtils.getProfileBackgroundColor(userGuid));
        }

        if (isUserSelf) {
            cameraIcon.setVisibility(VISIBLE);
            addPicIcon.setVisibility(VISIBLE);
        } else { // other's profile page
            cameraIcon.setVisibility(INVISIBLE);
            nameInitialText.setText(userNameInitial);
            nameInitialText.setVisibility(VISIBLE);
            addPicIcon.setVisibility(INVISIBLE);
        }

        hasProfilePic = false;
    }

    /**
     * Called only when a load request finishes: success after either attempt, and error only after
     * the retry also fails.
     */
    public interface OnLoadProfileImageListener {
        void onProfileImageSuccess();

        void onProfileImageError();
    }


}
