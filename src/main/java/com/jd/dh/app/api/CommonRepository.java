/*
 * Wraps CommonService calls for version checks, lookups, banners, ads and image upload, unwrapping
 * most responses with the BaseRepository transforms. Image handling has two stages. compressImg
 * replaces local file URIs in a path list with compressed copies. upload sends the local entries
 * as multipart parts, swaps in the returned server paths and joins the list into one
 * comma-separated string. Both mutate the list they are given, writing results back at the
 * original indices so that remote entries keep their positions.
 */
package com.jd.dh.app.api;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.google.gson.internal.LinkedHashTreeMap;
import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.api.common.UploadImgsItemReponse;
import com.jd.dh.app.api.home.HomeBannerResponse;
import com.jd.dh.app.ui.imgselector.bean.TImage;
import com.jd.dh.app.ui.imgselector.compress.CompressConfig;
import com.jd.dh.app.ui.imgselector.compress.CompressImage;
import com.jd.dh.app.ui.imgselector.compress.CompressImageImpl;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.FileUtils;
import com.jd.dh.app.utils.JfsImgUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CommonRepository extends BaseRepository {

  CommonService commonService;

  public CommonRepository(CommonService commonService) {
    this.commonService = commonService;
  }

  public Observable<VersionUpdate> checkAndUpdate() {
    return transformHealthGatewayWithoutData(
        commonService.checkAndUpdate(DeviceUtil.getAppIdForVersion(), DeviceUtil.getVersionCode()));
  }

  /**
   * Emits the raw body with no envelope checks, only the default schedulers.
   */
  public Observable<ResponseBody> getBitmapFromUrl(String url) {
    return commonService.getBitmapFromUrl(url)
        .compose(TransformUtils.<ResponseBody>defaultSchedulers());
  }

  public Observable<String> getDoctorQrcode(long doctorId, int serviceType, int businessType) {
    return transform(commonService.getDoctorQrcode(doctorId, serviceType, businessType));
  }

  public Observable<List<HospitalEntity>> queryHospitalByName(String hospitalSearch) {
    // The three lookups use transformSuccess, so they fail on a false inner success flag rather
    // than on the code.
    return transformSuccess(commonService.queryHospitalByName(hospitalSearch));
  }

  public Observable<List<DepartmentHitDTOEntity>> queryHitDepartments() {
    return transformSuccess(commonService.queryHitDepartments());
  }

  public Observable<List<DoctorTitleEntity>> queryDoctorTitleDTO() {
    return transformSuccess(commonService.queryDoctorTitleDTO());
  }

  public Observable<HomeBannerResponse> getHomeBanner() {
    // Emits the whole HomeBannerResponse unchecked; only threading is applied.
    return commonService.getHomeBanner().compose(TransformUtils.<HomeBannerResponse>defaultSchedulers());
  }

  public Observable<List<AdBean>> getIndexBanners() {
    return transformHealthGateway(commonService.getIndexBanners());
  }

  public Observable sendEmail2Download(String email) {
    return transformHealthGatewayWithoutData(commonService.sendEmail2Download(email, DeviceUtil.getDeviceId()));
  }

  public Observable<List<AdBean>> getAd(String functionId) {
    return transformHealthGateway(commonService.getAd(functionId));
  }

  /**
   * Takes plain file paths, not URIs. Missing files are skipped silently, so the result can hold
   * fewer items than paths, and an all-missing list still sends a request with no parts.
   */
  public Observable<List<UploadImgsItemReponse>> newUpload(List<String> paths) {
    List<MultipartBody.Part> parts = new ArrayList<>();
    for (int i = 0; i < paths.size(); i++) {
      File file = new File(paths.get(i));
      if (file.exists()) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        parts.add(body);
      }
    }
    return transformGateway(commonService.upload(parts, 1));
  }

  public Observable<String> upload(final List<String> paths) {
    List<MultipartBody.Part> parts = new ArrayList<>();
    // Maps each local entry's original index to its path, in ascending index order, so results can
    // be matched back by position.
    final Map<Integer, String> localMap = new LinkedHashTreeMap<>();
    for (int i = 0; i < paths.size(); i++) {
      Uri uri = Uri.parse(paths.get(i));
      if (UriUtil.isLocalFileUri(uri)) {
        File file = FileUtils.getFileByPath(uri.getPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        parts.add(body);
        localMap.put(i, paths.get(i));
      }
    }
    if (parts.size() > 0) {
      return transformGateway(commonService.upload(parts, 1))
          .map(new Func1<List<UploadImgsItemReponse>, String>() {
            @Override
            public String call(List<UploadImgsItemReponse> aftImgs) {
              // Matches results to parts by order: the n-th result's msg replaces the n-th local
              // index. Example: paths [remote A, local B, local C] give localMap keys {1, 2};
              // results [r0, r1] turn paths into [A, r0, r1].
              int CCurrentIndex = 0;
              for (Integer i : localMap.keySet()) {
                paths.set(i, aftImgs.get(CCurrentIndex).msg);
                CCurrentIndex++;
              }
              StringBuilder aftStr = new StringBuilder();
              if (paths != null && paths.size() > 0) {
                for (String item : paths) {
                  // http(s) entries lose the fixed image-host prefix, so only the relative part is
                  // kept; other entries are appended verbatim.
                  if (item.startsWith("http:") || item.startsWith("https:")) {
                    aftStr.append(item.replace("https://img.image-cdn.example/yiyaoapp/", "")).append(",");
                  } else {
                    aftStr.append(item).append(",");
                  }
                }
              }
              // Drops the trailing comma added after the last item.
              return paths == null || paths.size() == 0 ? "" : aftStr.substring(0, aftStr.length() - 1);
            }
          });
    } else {
      // No local files means no request: the joined string is emitted directly on subscribe. No
      // scheduler is composed on this branch, so it runs on the subscribing thread.
      return Observable.create(new Observable.OnSubscribe<String>() {
        @Override public void call(Subscriber<? super String> subscriber) {
          StringBuilder aftStr = new StringBuilder();
          if (paths != null && paths.size() > 0) {
            for (String item : paths) {
              if (item.startsWith("http:") || item.startsWith("https:")) {
                aftStr.append(item.replace("https://img.image-cdn.example/yiyaoapp/", "")).append(",");
              } else {
                aftStr.append(item).append(",");
              }
            }
          }
          if (!subscriber.isUnsubscribed()) {
            // An empty list yields an empty string.
            subscriber.onNext(aftStr.length() == 0 ? "" : aftStr.substring(0, aftStr.length() - 1));
          }
          if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
          }
        }
      });
    }

  }

  /**
   * Compresses each local file URI in originPaths and emits the same list with those entries
   * replaced by local URLs of the compressed files; other entries are left unchanged.
   */
  public Observable<List<String>> compressImg(final List<String> originPaths) {
    return Observable.create(new Observable.OnSubscribe<List<String>>() {
      @Override public void call(final Subscriber subscriber) {
        CompressConfig config = CompressConfig.ofDefaultConfig();
        ArrayList<TImage> images = new ArrayList<>();
        for (int i = 0; i < originPaths.size(); i++) {
          String originPath = originPaths.get(i);
          Uri uri = Uri.parse(originPath);
          if (UriUtil.isLocalFileUri(uri)) {
            TImage timage = TImage.of(uri, TImage.FromType.OTHER);
            // Keeps the original position so the callback can write each result back to the right
            // slot.
            timage.index = i;
            images.add(timage);
          }
        }
        if (images.size() > 0) {
          CompressImageImpl.of(DoctorHelperApplication.context(), config, images,
              new CompressImage.CompressListener() {
                @Override public void onCompressSuccess(ArrayList<TImage> images) {
                  for (TImage tImage : images) {
                    originPaths.set(tImage.index, JfsImgUtil.getLocalUrl(tImage.getCompressPath()));
                  }
                  if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(originPaths);
                  }
                  if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                  }
                  Ext.getLogger().e("压缩大图片测试: 成功: " );
                }

                @Override public void onCompressFailed(ArrayList<TImage> images, String error) {
                  if (!subscriber.isUnsubscribed()) {
                    // Failure emits onError with the error text; the list is left unchanged,
                    // because it is only written on success.
                    subscriber.onError(new Throwable(error));
                  }
                  Ext.getLogger().e("压缩大图片失败:" + error);
                }
              }).compress();
        } else {
          // With nothing local to compress, the input list is emitted as is.
          if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(originPaths);
          }
          if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
          }
        }
      }
    });
  }

  public Observable<Boolean> remind() {
    return transformHealthGateway(commonService.remind());
  }
}
