package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class AdapterItemTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Typed only as View, so callers get nothing beyond the base View API for it without casting.
   */
  @NonNull
  public final View tabLine;

  @NonNull
  public final TextView tabText;

  private AdapterItemTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabContainer, @NonNull View tabLine, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.tabLine = tabLine;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent keeps bind's input the same whether or not the row
    // is attached afterwards. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // If tab_container exists but tab_line does not, id is tab_line at the break and tab_text is
      // never searched.
      id = R.id.tab_line;
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.tab_text;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      return new AdapterItemTabBinding((LinearLayout) rootView, tabContainer, tabLine, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
