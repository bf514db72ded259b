/*
 * Opens the PictureSelector picker for images, videos or camera capture from a Fragment or an
 * Activity, and turns what it returns into paths or a preview. Every launch first asks
 * MPermissionUtils for storage and camera permissions under request code 1. The picker is built
 * only inside onPermissionGranted, and a denial shows MPermissionUtils' tips dialog instead. The
 * short overloads fix the selection mode, crop, count and aspect ratio, then delegate to the full
 * selectPic or selectCamera. All launches end with forResult(PictureConfig.CHOOSE_REQUEST), so the
 * calling screen's result handler must match that code. It can then hand the returned LocalMedia
 * list to getListStr for file paths, or to lookBigPhoto for a preview.
 */
package com.gallarex.cec.util;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.gallarex.cec.R;
import com.gallarex.cec.api.AppConfig;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectPicUtils {

    /**
     * One image from a fragment, with cropping on and no fixed aspect ratio because both ratio
     * arguments are 0.
     */
    public static void selectIcon(final Fragment context) {
        selectPic(context, PictureConfig.SINGLE, true, true, 1, 0, 0);
    }

    /**
     * One item, image or video, with the camera tile shown, a circular dimmed crop layer and a 1:1
     * crop ratio. The count of 1 sets no limit, so SINGLE mode alone decides how many can be
     * picked.
     */
    public static void selectAvatarCarme(final Activity context) {
        selectCamera(context, PictureConfig.SINGLE, true, true, 1, 1, 1);
    }

    /**
     * Same arguments as the fragment form, but it runs through the Activity selectPic, so that
     * method's extra picker settings also apply.
     */
    public static void selectIcon(final Activity context) {
        selectPic(context, PictureConfig.SINGLE, true, true, 1, 0, 0);
    }

    /**
     * Up to 9 images from a fragment, with no crop and no fixed ratio.
     */
    public static void selectPic(final Fragment context) {
        selectPic(context, PictureConfig.MULTIPLE, false, false, 9, 0, 0);
    }

    /**
     * Activity form of the 9-image pick without crop.
     */
    public static void selectPic(final Activity context) {
        selectPic(context, PictureConfig.MULTIPLE, false, false, 9, 0, 0);
    }

    /**
     * Up to 9 images, each cropped. A cropX of 0 skips the aspect ratio.
     */
    public static void selectPicCrop(final Fragment context, int cropX, int cropY) {
        selectPic(context, PictureConfig.MULTIPLE, true, false, 9, cropX, cropY);
    }

    /**
     * Up to 9 images, with the caller choosing whether to crop. For example, (true, 1, 1) crops
     * each pick square, while (false, 16, 9) sets a ratio but nothing is cropped.
     */
    public static void selectPicCrop(final Activity context, boolean enableCrop, int cropX, int cropY) {
        selectPic(context, PictureConfig.MULTIPLE, enableCrop, false, 9, cropX, cropY);
    }

    /**
     * One image, always cropped to 16:9.
     */
    public static void selectPicCrop(final Activity context) {
        selectPic(context, PictureConfig.SINGLE, true, false, 1, 16, 9);
    }

    /**
     * selectPic
     *
     * @param context         fragment
     * @param selectionMode   1，单选；2，多选
     * @param enableCrop      true，裁剪；false，不裁剪
     * @param isCircularCut   true，圆形裁剪；false，不是圆形裁剪
     * @param maxSelectNum    最大选择图片数
     * @param aspectRatioX    裁剪比例X
     * @param aspectRatioY    裁剪比例Y
     */
    public static void selectPic(final Fragment context, final int selectionMode, final boolean enableCrop,
                                 final boolean isCircularCut, final int maxSelectNum, int aspectRatioX, int aspectRatioY) {
        // The picker is set up only inside the granted callback, which reads this method's
        // arguments as captured values.
        MPermissionUtils.requestPermissionsResult(context, 1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // openGallery(ofImage()) limits the list to images. The model is held in a
                        // variable so the two optional settings below can be applied before the
                        // fixed chain.
                        PictureSelectionModel pictureSelectionModel = PictureSelector
                                .create(context)
                                .openGallery(PictureMimeType.ofImage());
                        // A limit is set only for counts above 1. With 1, the model keeps its own
                        // default and the selection mode decides how many can be picked.
                        if (maxSelectNum > 1) {
                            pictureSelectionModel.maxSelectNum(maxSelectNum);
                        }
                        // Only aspectRatioX is tested: 0 means no fixed ratio and aspectRatioY is
                        // then ignored, while (16, 9) locks the crop to 16:9.
                        if (aspectRatioX != 0) {
                            pictureSelectionModel.withAspectRatio(aspectRatioX, aspectRatioY);
                        }
                        // Output is compressed, the camera tile is hidden and GIFs are listed.
                        // Cropping follows enableCrop, and the chosen items come back to this
                        // fragment under CHOOSE_REQUEST.
                        pictureSelectionModel.isCompress(true)
                                .isEnableCrop(enableCrop)
                                .isCamera(false)
                                .isGif(true)
                                .selectionMode(selectionMode)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied() {
                        // The tips dialog takes an Activity, so the fragment's host is passed.
                        // This relies on the fragment still being attached when the denial
                        // arrives.
                        MPermissionUtils.showTipsDialog(context.getActivity());
                    }

                });
    }

    /**
     * selectVideo
     *
     * @param context fragment
     */
    public static void selectVideo(final Fragment context, final boolean enableCrop, final boolean isCircularCut) {
        // Single video from a fragment. Camera output and compressed files go to
        // AppConfig.CACHE_IMAGE_PATH, and isCircularCut only switches the circular dimmed crop
        // layer.
        MPermissionUtils.requestPermissionsResult(context, 1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PictureSelector.create(context)
                                .openGallery(PictureMimeType.ofVideo())
                                .theme(R.style.picture_default_style)
                                .enableCrop(enableCrop)
                                .previewImage(false)
                                .setOutputCameraPath(AppConfig.CACHE_IMAGE_PATH)
                                .compressSavePath(AppConfig.CACHE_IMAGE_PATH)
                                .freeStyleCropEnabled(false)
                                .showCropGrid(false)
                                .circleDimmedLayer(isCircularCut)
                                .selectionMode(PictureConfig.SINGLE)
                                .isDragFrame(false)
                                .isWeChatStyle(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context.getActivity());
                    }
                });
    }

    /**
     * selectVideo
     *
     * @param context activity
     */
    public static void selectVideo(final Activity context, final boolean enableCrop, final boolean isCircularCut) {
        // Activity form of selectVideo. Unlike the fragment form, it sets no camera output path or
        // compression path.
        MPermissionUtils.requestPermissionsResult(context, 1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PictureSelector.create(context)
                                .openGallery(PictureMimeType.ofVideo())
                                .theme(R.style.picture_default_style)
                                .enableCrop(enableCrop)
                                .previewImage(false)
                                .circleDimmedLayer(isCircularCut)
                                .selectionMode(PictureConfig.SINGLE)
                                .isDragFrame(false)
                                .isWeChatStyle(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    /**
     * selectCamera
     *
     * @param context         activity
     * @param selectionMode   1，单选；2，多选
     * @param isCircularCut   true，圆形裁剪；false，不是圆形裁剪
     * @param maxSelectNum    最大选择图片数
     * @param aspectRatioX    裁剪比例X
     * @param aspectRatioY    裁剪比例Y
     */
    public static void selectCamera(final Activity context, final int selectionMode, final boolean enableCrop,
                                    final boolean isCircularCut, final int maxSelectNum, int aspectRatioX, int aspectRatioY) {
        // Unlike selectPic, the gallery lists both images and videos (ofAll) and shows a camera
        // tile, and both enableCrop and isCircularCut are applied.
        MPermissionUtils.requestPermissionsResult(context, 1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PictureSelectionModel pictureSelectionModel = PictureSelector.create(context)
                                .openGallery(PictureMimeType.ofAll());
                        // Same rules as selectPic: the count is set only above 1, and an X ratio
                        // of 0 leaves the crop free.
                        if (maxSelectNum > 1) {
                            pictureSelectionModel.maxSelectNum(maxSelectNum);
                        }
                        if (aspectRatioX != 0) {
                            pictureSelectionModel.withAspectRatio(aspectRatioX, aspectRatioY);
                        }
                        // Captured photos and compressed files land in AppConfig.CACHE_IMAGE_PATH.
                        // Preview is off, the crop frame is fixed with no grid, and a circular
                        // dimmed layer appears when isCircularCut is true.
                        pictureSelectionModel.theme(R.style.picture_default_style)
                                .enableCrop(enableCrop)
                                .previewImage(false)
                                .setOutputCameraPath(AppConfig.CACHE_IMAGE_PATH)
                                .compressSavePath(AppConfig.CACHE_IMAGE_PATH)
                                .freeStyleCropEnabled(false)
                                .showCropGrid(false)
                                .circleDimmedLayer(isCircularCut)
                                .selectionMode(selectionMode)
                                .isDragFrame(false)
                                .isCamera(true)
                                .isWeChatStyle(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    /**
     * selectPic
     *
     * @param context         activity
     * @param selectionMode   1，单选；2，多选
     * @param enableCrop      true，裁剪，false，不裁剪
     * @param isCircularCut   true，圆形裁剪；false，不是圆形裁剪
     * @param maxSelectNum    最大选择图片数
     * @param aspectRatioX    裁剪比例X
     * @param aspectRatioY    裁剪比例Y
     */
    public static void selectPic(final Activity context, final int selectionMode, final boolean enableCrop,
                                 final boolean isCircularCut, final int maxSelectNum, int aspectRatioX, int aspectRatioY) {
        // Unlike the Fragment variant, it uses the WeChat style and skips files above the
        // queryMaxFileSize limit of 10.
        MPermissionUtils.requestPermissionsResult(context, 1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PictureSelectionModel pictureSelectionModel = PictureSelector
                                .create(context)
                                .openGallery(PictureMimeType.ofImage());
                        if (maxSelectNum > 1) {
                            pictureSelectionModel.maxSelectNum(maxSelectNum);
                        }
                        if (aspectRatioX != 0) {
                            pictureSelectionModel.withAspectRatio(aspectRatioX, aspectRatioY);
                        }
                        // The crop screen keeps its bottom controls visible. As in the fragment
                        // form, output is compressed and returned under CHOOSE_REQUEST.
                        pictureSelectionModel.isCompress(true)
                                .isEnableCrop(enableCrop)
                                .hideBottomControls(false)
                                .isCamera(false)
                                .isGif(true)
                                .selectionMode(selectionMode)
                                .isWeChatStyle(true)
                                .queryMaxFileSize(10)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
    }

    /**
     * Maps each selected item to the file the picker finally produced, keeping input order. A null
     * or empty list yields null, not an empty list, so callers must check for null.
     */
    public static List<String> getListStr(List<LocalMedia> mSelectList) {
        List<String> list = null;
        if (mSelectList != null && mSelectList.size() >= 1) {
            list = new ArrayList<>();
            for (LocalMedia media : mSelectList) {
                // Per item: cut but not compressed gives getCutPath, any compressed item gives
                // getCompressPath, and anything else gives the original getPath. Example: a photo
                // cut to 16:9 and then compressed yields its compress path, not its cut path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    list.add(media.getCutPath());
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    list.add(media.getCompressPath());
                } else {
                    // 原图
                    list.add(media.getPath());
                }
            }
        }
        return list;
    }

    /**
     * Opens the library's full-screen preview of the list, starting at mPreviewIndex. Index 2, for
     * example, shows the third item first, so the index should lie within the list.
     */
    public static void lookBigPhoto(Activity context, List<LocalMedia> mSelectList, int mPreviewIndex) {
        PictureSelector.create(context).themeStyle(R.style.picture_default_style).openExternalPreview(mPreviewIndex, mSelectList);
    }

    /**
     * Fragment form of the same preview.
     */
    public static void lookBigPhoto(Fragment context, List<LocalMedia> mSelectList, int mPreviewIndex) {
        PictureSelector.create(context).themeStyle(R.style.picture_default_style).openExternalPreview(mPreviewIndex, mSelectList);
    }
}
