/*
 * Extends the media-list bindings for PhotoListActivity: super binds all the shared views,
 * listeners and resources, and then two list colours are loaded into the activity.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.norveria.R;

public class PhotoListActivity_ViewBinding extends MediaListActivity_ViewBinding {

    public PhotoListActivity_ViewBinding(PhotoListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhotoListActivity_ViewBinding(PhotoListActivity target, View source) {
        super(target, source);

        Context context = source.getContext();

        // Colours are resolved once here; unbind is inherited and leaves these int fields as they
        // are.
        target.listViewDefaultColor = ContextCompat.getColor(context, R.color.list_view_default_color);
        target.listViewCheckedColor = ContextCompat.getColor(context, R.color.list_view_checked_color);

    }

}
