/*
 * Gives typed, final references to the views of the fragment_music layout. The inflate overloads
 * build the layout and pass its root to bind. bind looks up each required child id in turn and
 * gives up at the first id that finds nothing; otherwise it builds the instance through the
 * private constructor. getRoot returns the RelativeLayout root that all these views sit under.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.SoundLineView;

public final class FragmentMusicBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; it is the view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlayerOrPause;

  @NonNull
  public final ImageView ivUp;

  /**
   * Unlike llCtr and llPro, this field is declared ConstraintLayout, so the view with id
   * ll_control must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llControl;

  @NonNull
  public final LinearLayout llCtr;

  @NonNull
  public final LinearLayout llPro;

  @NonNull
  public final ImageView musicDevicePower;

  @NonNull
  public final ImageView musicDevicePower1;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final LinearLayout musicLl;

  @NonNull
  public final TextView musicText;

  @NonNull
  public final TextView musicText1;

  @NonNull
  public final LinearLayout pickupLl;

  @NonNull
  public final ImageView pickupPlay;

  @NonNull
  public final LinearLayout replaceLl;

  @NonNull
  public final RelativeLayout rlNoClick;

  @NonNull
  public final RecyclerView rv;

  /**
   * A platform android.widget.SeekBar; soundLineView below is the only field whose type comes from
   * the project's widgets package.
   */
  @NonNull
  public final SeekBar sbMusicTime;

  @NonNull
  public final SoundLineView soundLineView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvSing;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Called only from bind once all lookups have succeeded; it stores the references without any
   * checks of its own.
   */
  private FragmentMusicBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNext,
      @NonNull ImageView ivPlayerOrPause, @NonNull ImageView ivUp,
      @NonNull ConstraintLayout llControl, @NonNull LinearLayout llCtr, @NonNull LinearLayout llPro,
      @NonNull ImageView musicDevicePower, @NonNull ImageView musicDevicePower1,
      @NonNull ImageView musicIcon, @NonNull LinearLayout musicLl, @NonNull TextView musicText,
      @NonNull TextView musicText1, @NonNull LinearLayout pickupLl,
      @NonNull ImageView pickupPlay, @NonNull LinearLayout replaceLl,
      @NonNull RelativeLayout rlNoClick, @NonNull RecyclerView rv, @NonNull SeekBar sbMusicTime,
      @NonNull SoundLineView soundLineView, @NonNull TextView titleText,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvSing, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivPlayerOrPause = ivPlayerOrPause;
    this.ivUp = ivUp;
    this.llControl = llControl;
    this.llCtr = llCtr;
    this.llPro = llPro;
    this.musicDevicePower = musicDevicePower;
    this.musicDevicePower1 = musicDevicePower1;
    this.musicIcon = musicIcon;
    this.musicLl = musicLl;
    this.musicText = musicText;
    this.musicText1 = musicText1;
    this.pickupLl = pickupLl;
    this.pickupPlay = pickupPlay;
    this.replaceLl = replaceLl;
    this.rlNoClick = rlNoClick;
    this.rv = rv;
    this.sbMusicTime = sbMusicTime;
    this.soundLineView = soundLineView;
    this.titleText = titleText;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSing = tvSing;
    this.tvTotalTime = tvTotalTime;
  }

  /**
   * Narrowed to RelativeLayout, as the ViewBinding interface only requires a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters;
    // whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's root instead of parent,
    // which is what bind needs; parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException; the add happens before bind, so the view remains attached if bind
    // fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view still in `id`.
    int id;
    // A break from any lookup lands after this block with id unchanged; the successful path
    // returns from inside it.
    missingId: {
      id = R.id.iv_next;
      // The result of findChildViewById is cast to ImageView on assignment, so a view with this id
      // but a different class throws ClassCastException rather than taking the break.
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_player_or_pause;
      ImageView ivPlayerOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerOrPause == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.ll_control;
      ConstraintLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_ctr;
      LinearLayout llCtr = ViewBindings.findChildViewById(rootView, id);
      if (llCtr == null) {
        break missingId;
      }

      id = R.id.ll_pro;
      LinearLayout llPro = ViewBindings.findChildViewById(rootView, id);
      if (llPro == null) {
        break missingId;
      }

      id = R.id.music_device_power;
      ImageView musicDevicePower = ViewBindings.findChildViewById(rootView, id);
      if (musicDevicePower == null) {
        break missingId;
      }

      id = R.id.music_device_power1;
      ImageView musicDevicePower1 = ViewBindings.findChildViewById(rootView, id);
      if (musicDevicePower1 == null) {
        break missingId;
      }

      id = R.id.music_icon;
      ImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.music_ll;
      LinearLayout musicLl = ViewBindings.findChildViewById(rootView, id);
      if (musicLl == null) {
        break missingId;
      }

      id = R.id.music_text;
      TextView musicText = ViewBindings.findChildViewById(rootView, id);
      if (musicText == null) {
        break missingId;
      }

      id = R.id.music_text1;
      TextView musicText1 = ViewBindings.findChildViewById(rootView, id);
      if (musicText1 == null) {
        break missingId;
      }

      id = R.id.pickup_ll;
      LinearLayout pickupLl = ViewBindings.findChildViewById(rootView, id);
      if (pickupLl == null) {
        break missingId;
      }

      id = R.id.pickup_play;
      ImageView pickupPlay = ViewBindings.findChildViewById(rootView, id);
      if (pickupPlay == null) {
        break missingId;
      }

      id = R.id.replace_ll;
      LinearLayout replaceLl = ViewBindings.findChildViewById(rootView, id);
      if (replaceLl == null) {
        break missingId;
      }

      id = R.id.rl_no_click;
      RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
      if (rlNoClick == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sb_music_time;
      SeekBar sbMusicTime = ViewBindings.findChildViewById(rootView, id);
      if (sbMusicTime == null) {
        break missingId;
      }

      id = R.id.soundLineView;
      SoundLineView soundLineView = ViewBindings.findChildViewById(rootView, id);
      if (soundLineView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_sing;
      TextView tvSing = ViewBindings.findChildViewById(rootView, id);
      if (tvSing == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters; with seven ImageView, six
      // TextView and five LinearLayout values, a swap between two of the same type would compile
      // and bind the wrong views.
      return new FragmentMusicBinding((RelativeLayout) rootView, ivNext, ivPlayerOrPause, ivUp,
          llControl, llCtr, llPro, musicDevicePower, musicDevicePower1, musicIcon, musicLl,
          musicText, musicText1, pickupLl, pickupPlay, replaceLl, rlNoClick, rv, sbMusicTime,
          soundLineView, titleText, tvCurrentTime, tvSing, tvTotalTime);
    }
    // For example, if tv_sing is missing, every earlier lookup passes and id still holds
    // R.id.tv_sing, which getResourceName expands to its full package:id/tv_sing name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
