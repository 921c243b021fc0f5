/*
 * Binds the dialog_main_share layout, a ConstraintLayout holding five LinearLayout containers and
 * a cancel TextView, to typed public fields. inflate creates the tree and delegates to bind, which
 * resolves all six children by ID in a fixed order. The binding is built only when every child is
 * found, and the first missing one aborts with a NullPointerException naming its resource.
 */
package cn.com.melvonex.webviewshell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.com.melvonex.webviewshell.R;

public final class DialogMainShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llCopyUrlContainer;

  @NonNull
  public final LinearLayout llShareContainer;

  @NonNull
  public final LinearLayout llWechatContainer;

  @NonNull
  public final LinearLayout llWechatMomentContainer;

  @NonNull
  public final LinearLayout llWeiboContainer;

  @NonNull
  public final TextView tvCancel;

  private DialogMainShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llCopyUrlContainer, @NonNull LinearLayout llShareContainer,
      @NonNull LinearLayout llWechatContainer, @NonNull LinearLayout llWechatMomentContainer,
      @NonNull LinearLayout llWeiboContainer, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.llCopyUrlContainer = llCopyUrlContainer;
    this.llShareContainer = llShareContainer;
    this.llWechatContainer = llWechatContainer;
    this.llWechatMomentContainer = llWechatMomentContainer;
    this.llWeiboContainer = llWeiboContainer;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is added to it separately when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_main_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainShareBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so the failure path below reports exactly
    // the view that came back null.
    int id;
    missingId: {
      id = R.id.ll_copy_url_container;
      LinearLayout llCopyUrlContainer = rootView.findViewById(id);
      if (llCopyUrlContainer == null) {
        break missingId;
      }

      id = R.id.ll_share_container;
      LinearLayout llShareContainer = rootView.findViewById(id);
      if (llShareContainer == null) {
        break missingId;
      }

      id = R.id.ll_wechat_container;
      LinearLayout llWechatContainer = rootView.findViewById(id);
      if (llWechatContainer == null) {
        break missingId;
      }

      id = R.id.ll_wechat_moment_container;
      LinearLayout llWechatMomentContainer = rootView.findViewById(id);
      if (llWechatMomentContainer == null) {
        break missingId;
      }

      id = R.id.ll_weibo_container;
      LinearLayout llWeiboContainer = rootView.findViewById(id);
      if (llWeiboContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Any other view type
      // passed to bind fails here with ClassCastException, after all six lookups have succeeded.
      return new DialogMainShareBinding((ConstraintLayout) rootView, llCopyUrlContainer,
          llShareContainer, llWechatContainer, llWechatMomentContainer, llWeiboContainer,
          tvCancel);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
    // tv_cancel, for instance, is reported by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
