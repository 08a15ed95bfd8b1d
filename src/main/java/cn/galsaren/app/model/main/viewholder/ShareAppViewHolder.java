/*
 * Offers four share buttons, for Sina Weibo, QQ, WeChat and WeChat Moments. createView finds the
 * four TextViews, and reload attaches their click listeners, so the buttons do nothing until
 * reload has run. Each click creates a new ShareSender for its platform. The two WeChat buttons
 * share only when ContactUtils reports WeChat installed.
 */
package cn.galsaren.app.model.main.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.widget.share.ShareManager;
import cn.galsaren.app.widget.share.ShareSender;

public class ShareAppViewHolder extends BasePager{
    private View rootView;
    private TextView weiboView,qqView,wechatView,momentsView;

    public ShareAppViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        rootView=View.inflate(context, R.layout.share_app, null);
        weiboView= (TextView) rootView.findViewById(R.id.tv_share_weibo);
        qqView= (TextView) rootView.findViewById(R.id.tv_share_qq);
        wechatView= (TextView) rootView.findViewById(R.id.tv_share_wechat);
        momentsView= (TextView) rootView.findViewById(R.id.tv_share_moment);
        return rootView;
    }

    @Override
    public void reload() {
        // setOnClickListener keeps one listener per view, so calling reload again replaces these
        // listeners instead of adding more.
        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSender.create(context).share(ShareManager.PlatformType.SinaWeibo);
            }
        });

        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSender.create(context).share(ShareManager.PlatformType.QQ);
            }
        });

        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat is not installed, the click is ignored and no share is attempted.
                if (ContactUtils.isWeChatInstalled(context)){
                    ShareSender.create(context).share(ShareManager.PlatformType.Wechat);
                }
            }
        });

        momentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same install check as the WeChat button, so Moments sharing is also
                // skipped when WeChat is not installed.
                if (ContactUtils.isWeChatInstalled(context)){
                    ShareSender.create(context).share(ShareManager.PlatformType.WechatMoments);
                }
            }
        });
    }
}
