/*
 * Loads a chat message's thumbnail over the network. Once the image loader hands back the file, an
 * IO thread records the file's path and display size on the message, saves it to the database and
 * starts preloading the full image. The chat adapter is then refreshed on the main thread so the
 * list redraws. Nothing happens without a network connection or a thumbnail URL.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;

import java.io.File;

import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageImageUtil {
    public static void loadUrlImage(final Context context, final ChattingMessageAdapter chattingMessageAdapter, final ProgressBar progressBar,
                                    final TbChatMessages msg) {
        // Returns before any loading, so the progress bar is left untouched when offline or when
        // the message has no thumbnail URL.
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(msg.thumbnailUrl)) {
            return;
        }
        ImageLoader.getInstance().loadUrlDrawable(context, msg.thumbnailUrl,
                new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Path assignment, size computation, database write and preload run on
                        // Schedulers.io(). Only onNext is observed on the main thread, which is
                        // where the adapter may be touched.
                        Observable.create(new Observable.OnSubscribe<TbChatMessages>() {
                            @Override
                            public void call(Subscriber<? super TbChatMessages> subscriber) {
                                // The loaded resource is cast to File, so the loader must deliver
                                // a file. A failed cast or any other exception in this block goes
                                // to the empty onError, and the adapter is not refreshed.
                                msg.thumbnailPath = ((File) resource).getAbsolutePath();
                                CoreCommonUtils.computerImageViewSize(msg);
                                DbHelper.updateMsgThumbnailFile(msg);

                                // 预加载大图
                                CommonUtil.preloadImage(msg);

                                subscriber.onNext(msg);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TbChatMessages>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(TbChatMessages chatMessages) {
                                if (chattingMessageAdapter != null) {
                                    chattingMessageAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }
}
