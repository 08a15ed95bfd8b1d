/*
 * Drives a HeaderWaveView's water level, wave amplitude and horizontal wave shift with three
 * property animators played together, and moves a second view so it rides the wave. start begins
 * the set the first time and resumes it afterwards, fading the amplitude in when a stop came
 * before. stop cancels the amplitude animator and fades the amplitude out over one second, then
 * pauses the set unless start ran in the meantime. The running and stopping flags make repeated
 * start or stop calls no-ops.
 */
package cn.galsaren.app.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 水位上升及波浪波动动画类，
 */
public class WaveAnimator {

    private HeaderWaveView waveView;
    private View targetView;
    // 波的动画效果
    private ObjectAnimator amplitudeAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator fadeAnimator;
    /**
     * start and stop flip running and stopping together so repeated calls are ignored. started
     * lets the animator set start only once per instance; after stop the amplitude fades, then
     * the set is paused until start resumes it.
     */
    private boolean stopping = false;
    private boolean running = false;
    private boolean started = false;

    /**
     * The water level ratio is animated from startLevel to endLevel over ten seconds.
     */
    private float startLevel = 0.9f;
    private float endLevel = 0.9f;

    /**
     * Bounds for the looping amplitude animator; start's fade-in ends at minAmplitude and stop's
     * fade-out begins at maxAmplitude.
     */
    private float minAmplitude = 0.07F;
    private float maxAmplitude = 0.07F;
    /**
     * Added to the wave offset to get the target view's rotation in degrees.
     */
    private float rotationBase = 85F;


    public WaveAnimator(HeaderWaveView waveView, int frontWaveColor, int backWaveColor, View targetView) {
        this.waveView = waveView;
        this.targetView = targetView;

        waveView.setWaveColors(frontWaveColor, backWaveColor);

        initAnimators();
    }

    private void initAnimators() {
        List<Animator> builderList = new ArrayList<>();


        // 上升波浪的动画
        ObjectAnimator riseLevelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", startLevel, endLevel);
        riseLevelAnimator.setDuration(10000L);
        riseLevelAnimator.setInterpolator(new DecelerateInterpolator());

        // 波的动画效果
        amplitudeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", minAmplitude, maxAmplitude);
        amplitudeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // REVERSE with infinite repeats swings the amplitude from min to max and back, five
        // seconds each way.
        amplitudeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        amplitudeAnimator.setDuration(5000L);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());


        // 波的动画效果
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // Restarts from 0 each cycle, so the wave shifts one full ratio every three seconds.
        waveShiftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        //设置动画周期
        waveShiftAnim.setDuration(3000L); //越小波浪移动越快
        //波浪移动
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        waveShiftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 波浪三角函数高度
                float top = waveView.getSinHeight() - targetView.getMeasuredHeight();

                targetView.setRotation(rotationBase + top);
                targetView.setTranslationY(top);


                // 并通知视图重绘
                targetView.invalidate();
            }
        });

        builderList.add(waveShiftAnim);
        builderList.add(amplitudeAnimator);
        builderList.add(riseLevelAnimator);

        animatorSet = new AnimatorSet();
        // All three run at once, and the set is what start and stop control.
        animatorSet.playTogether(builderList);
    }


    /**
     * 开始
     */
    public void start() {
        // Runs on every call, even when the animation is already running.
        waveView.setShowWave(true);


        if (animatorSet != null) {
            if (!running) {
                running = true;
                stopping = false;

                // fadeAnimator exists only after a stop, so the very first start has no fade-in,
                // while later starts fade the amplitude back up over two seconds.
                if (fadeAnimator != null) {
                    fadeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.00001f, minAmplitude);
                    fadeAnimator.setDuration(2000L);
                    fadeAnimator.start(); // 开始淡入
                }

                // An AnimatorSet is started once; later starts resume the set that stop paused.
                if (!started) {
                    animatorSet.start();

                    started = true;
                } else {
                    animatorSet.resume();
                }


            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (animatorSet != null) {
            if (!stopping) {
                stopping = true;
                running = false;

                // Cancelled before the fade so the two do not both set amplitudeRatio.
                amplitudeAnimator.cancel(); // 停止拍打动画


                // 开始淡出
                fadeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", maxAmplitude, 0.00001f);
                fadeAnimator.setDuration(1000L);
                fadeAnimator.start();

                // Added right after start; the end callback still fires, since the fade ends a
                // second later.
                fadeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // 结束时取消动画
                        if (targetView.getAnimation() != null) {
                            // Cancels a view Animation on the target, which is separate from the
                            // property animators.
                            targetView.getAnimation().cancel();
                        }
                        // start clears stopping, so a start during the one-second fade keeps the
                        // set from being paused.
                        if (stopping) {
                            animatorSet.pause();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    }


}
