/*
 * Animates a dog that walks back and forth across a horizontal range under pattern DIRECTION_STOP.
 * It pauses for two seconds at each end before turning. Each tick it also picks one of six bitmaps
 * from its state. While collided, moveCalculator only cycles the standing frames. Otherwise it
 * steps, applies the bounce-with-pause rule and the frame choice, then refreshes the collision
 * box. getCharacterImage returns null until setCharacterImage has supplied the frames.
 */
package com.raltelio.android.RunawayOfficeLite.Game.Class;

import android.graphics.Bitmap;
import android.os.SystemClock;

public class DogEnemy extends Enemy {
    private Bitmap[] mImgDogs;
    private Bitmap mImgDog;
    /**
     * Direction to resume after the pause; the pause itself is the move direction DIRECTION_STOP,
     * which calcMoveLength treats as no motion.
     */
    private int mSavedDirection;
    private final int EFFECT_TIME = 2000;
    private long mEffectTime;
    private long mEffectCount;
    private boolean mEffectChange;

    public DogEnemy(int character, int speed, int direction, int startX, int startY, int endX, int endY) {
        super(new Enemy.Builder(character, speed, direction, startX, startY, endX, endY));
    }

    public DogEnemy(Builder builder) {
        super(builder);
    }

    @Override
    public void leftRightMove() {
        // 현재 시간과 정지 시작시간의 값 비교해서 2초 처리.
        if (mEffectTime != 0 && (SystemClock.elapsedRealtime() - mEffectTime > EFFECT_TIME)) {
            // 2초가 지났으므로 초기화.
            mEffectTime = 0;
            mEffectCount = 0;
            setMoveDirection(mSavedDirection);
        }

        // 2초가 끝날때까지는 바로 호출되어도 움직이지 않음.
        if (mEffectTime == 0) {
            if (getMoveX() < getLeftPoint()) {
                // 넘어가면 끝점에 멈추고, 2초 후 반대 방향으로 이동.
                setMoveDirection(Enemy.DIRECTION_STOP);
                mSavedDirection = Enemy.DIRECTION_RIGHT;
                setMoveX(getLeftPoint());
                mEffectTime = SystemClock.elapsedRealtime();
                mEffectCount = 0;
            }
            if (getMoveX() > getRightPoint()) {
                // 넘어가면 끝점에 멈추고, 2초 후 반대 방향으로 이동.
                setMoveDirection(Enemy.DIRECTION_STOP);
                mSavedDirection = Enemy.DIRECTION_LEFT;
                setMoveX(getRightPoint());
                mEffectTime = SystemClock.elapsedRealtime();
                mEffectCount = 0;
            }
        }
    }

    /**
     * Expects at least six frames: 0 and 1 standing, 2 and 3 left, 4 and 5 right. The frame flips
     * when the counter is a multiple of 8 while standing and of 4 while walking; other directions
     * keep the image but still advance the counter.
     */
    private void changeImage(int direction) {
        // 정지 상태일 때는 더 천천히 바꿈.
        if (direction == Enemy.DIRECTION_STOP) {
            if (mEffectCount % 8 == 0) {
                mEffectChange = !mEffectChange;
            }
        } else {
            if (mEffectCount % 4 == 0) {
                mEffectChange = !mEffectChange;
            }
        }

        switch (direction) {
            case Enemy.DIRECTION_STOP:
                mImgDog = mEffectChange == true ? mImgDogs[0] : mImgDogs[1];
                break;

            case Enemy.DIRECTION_LEFT:
                mImgDog = mEffectChange == true ? mImgDogs[2] : mImgDogs[3];
                break;

            case Enemy.DIRECTION_RIGHT:
                mImgDog = mEffectChange == true ? mImgDogs[4] : mImgDogs[5];
                break;
        }

        mEffectCount++;
    }

    @Override
    public void moveCalculator() {
        if (getCollision() == true) {
            // 충돌 중에는 움직이지 않고 이미지만 바꿈.
            changeImage(Enemy.DIRECTION_STOP);
        } else {
            // 이동할 길이 계산.
            calcMoveLength();

            // 방향 결정해서 시작위치로 다시 갈건지 아닌지 계산.
            switch (getDirection()) {
                // Only the back-and-forth pattern is handled; for other patterns the dog still
                // steps, but no end rule or frame update runs.
                case Enemy.DIRECTION_STOP:
                    leftRightMove();
                    changeImage(getMoveDirection());
                    break;
            }

            // 이동했으므로 새로운 충돌체크 범위 계산.
            calcMoveRect();
        }
    }

    /* getter, setter */
    public void setCharacterImage(Bitmap[] imgDogs) {
        mImgDogs = imgDogs;
        // Uses the pattern value as a direction; for the back-and-forth pattern, DIRECTION_STOP,
        // this selects a standing frame.
        changeImage(getDirection());
    }

    @Override
    public Bitmap getCharacterImage() {
        return mImgDog;
    }
}
