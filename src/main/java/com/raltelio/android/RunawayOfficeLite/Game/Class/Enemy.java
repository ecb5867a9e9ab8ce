/*
 * Holds one enemy's movement over a pixel range aligned to a grid, together with its collision
 * state. A Builder carries grid cells, a speed index and a movement pattern. The constructor turns
 * the cells into pixels and derives the range, the first position and the first direction. Each
 * tick, moveCalculator steps by the speed along the current direction, applies the pattern's edge
 * rule (wrap, bounce or turn around the rectangle) and rebuilds the collision box. collisionCheck
 * freezes movement on a hit, and movement resumes only after collisionTimeCalculator or
 * setCollision clears the freeze.
 */
package com.raltelio.android.RunawayOfficeLite.Game.Class;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;

public class Enemy {
    /**
     * Keeps the raw arguments in grid cells; the image is optional, and build returns a plain
     * Enemy, not a subclass.
     */
    public static class Builder {
        private int mDataCharacter = 0;         // 캐릭터 타입
        private int mDataSpeed = 0;             // 이동 속도
        private int mDataDirection = 0;         // 이동 방향
        private int mDataStartX = 0;            // 시작위치X
        private int mDataStartY = 0;            // 시작위치Y
        private int mDataEndX = 0;              // 도착위치X
        private int mDataEndY = 0;              // 도착위치Y
        private Bitmap mDataCharacterImage = null;   // 캐릭터 이미지

        public Builder(int character,   // 캐릭터 타입
                       int speed,       // 이동 속도
                       int direction,   // 이동 방향
                       int startX,      // 시작위치
                       int startY,
                       int endX,        // 도착위치
                       int endY) {

            mDataCharacter = character;
            mDataSpeed = speed;
            mDataDirection = direction;
            mDataStartX = startX;
            mDataStartY = startY;
            mDataEndX = endX;
            mDataEndY = endY;
        }

        public Builder setCharacterImage(Bitmap characterImage) {
            mDataCharacterImage = characterImage;
            return this;
        }

        public Enemy build() {
            return new Enemy(this);
        }
    }

    /**
     * Values 0 to 4 serve both as the pattern from the builder and as the current step direction;
     * patterns 5, 6 and 7 (vertical bounce, left rotation, right rotation) exist only as pattern
     * numbers.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_BOTTOM = 3;
    public static final int DIRECTION_STOP = 4;

    /**
     * Cell (0,0) has its top-left pixel at (25,65), and each cell is 50 by 50.
     */
    private final int PADDING_LEFT = 25;        // 왼쪽 여백(pixel)
    private final int PADDING_TOP = 65;         // 상단 여백(pixel)
    private final int WIDTH = 50;               // 각 셀의 폭
    private final int HEIGHT = 50;              // 각 셀의 높이
    /**
     * Pixels moved per tick for speed indexes 0 to 3.
     */
    public final int LOW_SPEED_LENGTH = 2;         // 이동 속도(pixel)
    public final int MIDDLE_SPEED_LENGTH = 3;
    public final int HIGH_SPEED_LENGTH = 4;
    public final int MAX_HIGH_SPEED_LENGTH = 5;
    private final int COLLISION_EFFECT_TIME = 2000; // 2초 동안 충돌로 인한 정지
    private final int COLLISION_RANGE_X = 8;
    private final int COLLISION_RANGE_Y = 8;

    private int mDataCharacter = 0;         // 캐릭터 타입
    private int mDataSpeed = 0;             // 이동 속도
    private int mDataDirection = 0;         // 이동 방향
    private int mDataStartX = 0;            // 시작위치X
    private int mDataStartY = 0;            // 시작위치Y
    private int mDataEndX = 0;              // 도착위치X
    private int mDataEndY = 0;              // 도착위치Y
    private Bitmap mDataCharacterImage = null;   // 캐릭터 이미지

    private int mLeftPoint;    // 왼쪽 끝의 좌표
    private int mRightPoint;   // 오른쪽 끝의 좌표
    private int mTopPoint;     // 위쪽 끝의 좌표
    private int mBottomPoint;  // 아래쪽 끝의 좌표

    private int mMoveX;        // 현재 X 좌표
    private int mMoveY;        // 현재 Y 좌표
    /**
     * Current step direction, distinct from mDataDirection, which picks the edge rule; bounce and
     * rotation patterns change it, straight patterns keep it.
     */
    private int mMoveDirection;// 현재 이동 방향(up, down, left, right)

    private Rect mCollisionRect;

    private boolean mIsCollision; // 충돌여부 저장.
    private long mCollisionTime;
    /**
     * Counts ticks during a freeze for the hit effect and is reset together with the freeze.
     */
    private int mCollisionEffectCount;
    private int mMoveSpeed;

    public Enemy(Builder builder) {
        mDataCharacter = builder.mDataCharacter;
        mDataSpeed = builder.mDataSpeed;
        mDataDirection = builder.mDataDirection;
        // Grid to pixels: cell x 2, y 3 gives (2*50+25, 3*50+65) = (125, 215).
        mDataStartX = (builder.mDataStartX * WIDTH) + PADDING_LEFT;
        mDataStartY = (builder.mDataStartY * HEIGHT) + PADDING_TOP;
        mDataEndX = (builder.mDataEndX * WIDTH) + PADDING_LEFT;
        mDataEndY = (builder.mDataEndY * HEIGHT) + PADDING_TOP;
        mDataCharacterImage = builder.mDataCharacterImage;

        // A speed index outside 0 to 3 leaves mMoveSpeed at 0, so calcMoveLength adds nothing.
        switch (mDataSpeed) {
            case 0:
                mMoveSpeed = LOW_SPEED_LENGTH;
                break;
            case 1:
                mMoveSpeed = MIDDLE_SPEED_LENGTH;
                break;
            case 2:
                mMoveSpeed = HIGH_SPEED_LENGTH;
                break;
            case 3:
                mMoveSpeed = MAX_HIGH_SPEED_LENGTH;
                break;
        }

        // 가로 이동 범위 세팅.
        mLeftPoint = mDataStartX < mDataEndX ? mDataStartX : mDataEndX;
        mRightPoint = mDataStartX > mDataEndX ? mDataStartX : mDataEndX;

        // 세로 이동 범위 세팅.
        mTopPoint = mDataStartY < mDataEndY ? mDataStartY : mDataEndY;
        mBottomPoint = mDataStartY > mDataEndY ? mDataStartY : mDataEndY;

        // 이동 포지션을 일단 시작 위치로 설정.
        mMoveX = mDataStartX;
        mMoveY = mDataStartY;

        // 충돌 감지 Rect 설정.
        mCollisionRect = new Rect();

        // 각각의 방향에 따라서 초기 이동 위치와 이동 방향을 설정함.
        switch (mDataDirection) {
            case DIRECTION_LEFT:
                mMoveX = mRightPoint;
                mMoveDirection = DIRECTION_LEFT;
                break;

            case DIRECTION_RIGHT:
                mMoveX = mLeftPoint;
                mMoveDirection = DIRECTION_RIGHT;
                break;

            case DIRECTION_TOP:
                mMoveY = mBottomPoint;
                mMoveDirection = DIRECTION_TOP;
                break;

            case DIRECTION_BOTTOM:
                mMoveY = mTopPoint;
                mMoveDirection = DIRECTION_BOTTOM;
                break;

            case DIRECTION_STOP:
                mMoveDirection = DIRECTION_LEFT;
                break;

            case 5:
                // 위아래 왕복
                mMoveDirection = DIRECTION_TOP;
                break;

            case 6:
                // 왼쪽 회전
                mMoveDirection = mDataStartX < mDataEndX ? DIRECTION_BOTTOM : DIRECTION_TOP;
                break;

            case 7:
                // 오른쪽 회전
                mMoveDirection = mDataStartX < mDataEndX ? DIRECTION_TOP : DIRECTION_BOTTOM;
                break;
        }
    }

    /**
     * DIRECTION_STOP moves nothing, and any unlisted value also leaves the position as it is.
     */
    public void calcMoveLength() {
        // 현재 이동 방향으로 속도만큼 이동.
        switch (mMoveDirection) {
            case DIRECTION_LEFT:
                mMoveX -= mMoveSpeed;
                break;

            case DIRECTION_RIGHT:
                mMoveX += mMoveSpeed;
                break;

            case DIRECTION_TOP:
                mMoveY -= mMoveSpeed;
                break;

            case DIRECTION_BOTTOM:
                mMoveY += mMoveSpeed;
                break;

            case DIRECTION_STOP:
                mMoveX += 0;
                mMoveY += 0;
                break;
        }
    }

    /**
     * Straight-pattern edge rule: once the step reaches or passes the left end, jump to the right
     * end and drop the overshoot. E.g. left 25, speed 4: x 27 becomes 23, then 225.
     */
    public void leftMove() {
        if (mMoveX <= mLeftPoint) {
            // 넘어가면 시작점으로 다시 이동.
            mMoveX = mRightPoint;
        }
    }

    public void rightMove() {
        if (mMoveX >= mRightPoint) {
            // 넘어가면 시작점으로 다시 이동.
            mMoveX = mLeftPoint;
        }
    }

    public void topMove() {
        if (mMoveY <= mTopPoint) {
            // 넘어가면 시작점으로 다시 이동.
            mMoveY = mBottomPoint;
        }
    }

    public void bottomMove() {
        if (mMoveY >= mBottomPoint) {
            // 넘어가면 시작점으로 다시 이동.
            mMoveY = mTopPoint;
        }
    }

    /**
     * Bounce rule: past an edge the position is clamped to it and the direction reversed; the
     * strict tests let the enemy sit on the edge without turning again.
     */
    public void leftRightMove() {
        if (mMoveX < mLeftPoint) {
            mMoveDirection = DIRECTION_RIGHT;
            mMoveX = mLeftPoint;
        }
        if (mMoveX > mRightPoint) {
            mMoveDirection = DIRECTION_LEFT;
            mMoveX = mRightPoint;
        }
    }

    public void topBottomMove() {
        if (mMoveY < mTopPoint) {
            mMoveDirection = DIRECTION_BOTTOM;
            mMoveY = mTopPoint;
        }
        if (mMoveY > mBottomPoint) {
            mMoveDirection = DIRECTION_TOP;
            mMoveY = mBottomPoint;
        }
    }

    /**
     * Each check clamps one overshoot and turns: down past the bottom turns right, right past the
     * right edge turns up, up past the top turns left, and left past the left edge turns down. If
     * several match in one call, the last one's direction wins.
     */
    public void leftRotateMove() {
        // Left Rotate 와 Right Rotate 는 대칭성을 띄고 있다.(위치상 거울 효과)
        if (mMoveX < mLeftPoint) {
            mMoveDirection = DIRECTION_BOTTOM;
            mMoveX = mLeftPoint;
        }
        if (mMoveX > mRightPoint) {
            mMoveDirection = DIRECTION_TOP;
            mMoveX = mRightPoint;
        }
        if (mMoveY < mTopPoint) {
            mMoveDirection = DIRECTION_LEFT;
            mMoveY = mTopPoint;
        }
        if (mMoveY > mBottomPoint) {
            mMoveDirection = DIRECTION_RIGHT;
            mMoveY = mBottomPoint;
        }
    }

    /**
     * Mirror of leftRotateMove: down past the bottom turns left, left past the left edge turns up,
     * up past the top turns right, and right past the right edge turns down.
     */
    public void rightRotateMove() {
        // Right Rotate 와 Left Rotate 는 대칭성을 띄고 있다.(위치상 거울 효과)
        if (mMoveX < mLeftPoint) {
            mMoveDirection = DIRECTION_TOP;
            mMoveX = mLeftPoint;
        }
        if (mMoveX > mRightPoint) {
            mMoveDirection = DIRECTION_BOTTOM;
            mMoveX = mRightPoint;
        }
        if (mMoveY < mTopPoint) {
            mMoveDirection = DIRECTION_RIGHT;
            mMoveY = mTopPoint;
        }
        if (mMoveY > mBottomPoint) {
            mMoveDirection = DIRECTION_LEFT;
            mMoveY = mBottomPoint;
        }
    }

    /**
     * Box is the 50 by 50 cell at the current position inset 8 on each side; e.g. (125, 215) gives
     * (133, 223, 167, 257).
     */
    public void calcMoveRect() {
        // 무빙 적용된 새로운 충돌 감지를 뽑아냄. 그전에는 기존 Move계산하는거 해와야함.
        mCollisionRect.set(mMoveX + COLLISION_RANGE_X, mMoveY + COLLISION_RANGE_Y, mMoveX + WIDTH - COLLISION_RANGE_X, mMoveY + HEIGHT - COLLISION_RANGE_Y);
    }

    public void moveCalculator() {
        // While frozen by a hit nothing moves, and the box keeps its last value.
        if (mIsCollision == false) {
            // 이동할 길이 계산.
            calcMoveLength();

            // 방향을 결정해서 시작위치로 다시 갈건지 아닌지 계산.
            switch (mDataDirection) {
                case Enemy.DIRECTION_LEFT:
                    leftMove();
                    break;

                case Enemy.DIRECTION_RIGHT:
                    rightMove();
                    break;

                case Enemy.DIRECTION_TOP:
                    topMove();
                    break;

                case Enemy.DIRECTION_BOTTOM:
                    bottomMove();
                    break;

                case Enemy.DIRECTION_STOP:
                    leftRightMove();
                    break;

                case 5:
                    topBottomMove();
                    break;

                case 6:
                    leftRotateMove();
                    break;

                case 7:
                    rightRotateMove();
                    break;
            }

            // 이동했으므로 새로운 충돌체크 범위 계산.
            calcMoveRect();
        }
    }

    /**
     * While a hit is younger than 2000 ms, counts an effect tick and returns false. Otherwise,
     * including when there was no hit, it clears all hit state and returns true. E.g. for a hit at
     * 10000 ms, it returns false at 11999 and clears at 12000.
     */
    public boolean collisionTimeCalculator() {
        if (mIsCollision == true && (SystemClock.elapsedRealtime() - mCollisionTime < COLLISION_EFFECT_TIME)) {
            // 충돌 범위 내에는 화면상에 표시하기 위해서,
            mCollisionEffectCount++;
            return false; // 초기화 거부.
        } else {
            // 충돌 데이터 값 초기화.
            mIsCollision = false;
            mCollisionTime = 0;
            mCollisionEffectCount = 0;
            return true; // 초기화 승인.
        }
    }

    public boolean collisionCheck(Rect userRect) {
        boolean isCollision = false;

        // Rect.intersect also shrinks userRect to the overlap when it returns true, so the
        // caller's rect changes on a hit. Each hit restarts the two-second freeze from now.
        if (userRect.intersect(mCollisionRect) == true) {
            // 충돌처리 했다는 플래그 추가하고, 충돌 시작 시간 추가하면됨.
            mIsCollision = true;
            mCollisionTime = SystemClock.elapsedRealtime();
            isCollision = true;
        }

        return isCollision;
    }

    /* getter, setter */
    public int getCharacter() {
        return mDataCharacter;
    }

    public void setCharacterImage(Bitmap characterImage) {
        mDataCharacterImage = characterImage;
    }

    public int getSpeed() {
        return mDataSpeed;
    }

    public int getDirection() {
        return mDataDirection;
    }

    public void setLeftPoint(int leftPoint) {
        mLeftPoint = leftPoint;
    }

    public void setRightPoint(int rightPoint) {
        mRightPoint = rightPoint;
    }

    public void setTopPoint(int topPoint) {
        mTopPoint = topPoint;
    }

    public void setBottomPoint(int bottomPoint) {
        mBottomPoint = bottomPoint;
    }

    public void setMoveX(int moveX) {
        mMoveX = moveX;
    }

    public void setMoveY(int moveY) {
        mMoveY = moveY;
    }

    public void setMoveDirection(int moveDirection) {
        mMoveDirection = moveDirection;
    }

    /**
     * setCollision and setCollisionTime let callers start or end the freeze directly, without
     * collisionCheck.
     */
    public void setCollision(boolean collision) {
        mIsCollision = collision;
    }

    public void setCollisionTime(long time) {
        mCollisionTime = time;
    }

    public int getStartX() {
        return mDataStartX;
    }

    public int getStartY() {
        return mDataStartY;
    }

    public int getEndX() {
        return mDataEndX;
    }

    public int getEndY() {
        return mDataEndY;
    }

    /**
     * DogEnemy overrides this to return its current animation frame instead.
     */
    public Bitmap getCharacterImage() {
        return mDataCharacterImage;
    }

    public int getLeftPoint() {
        return mLeftPoint;
    }

    public int getRightPoint() {
        return mRightPoint;
    }

    public int getTopPoint() {
        return mTopPoint;
    }

    public int getBottomPoint() {
        return mBottomPoint;
    }

    public int getMoveX() {
        return mMoveX;
    }

    public int getMoveY() {
        return mMoveY;
    }

    public Rect getCollisionRect() {
        return mCollisionRect;
    }

    public int getMoveDirection() {
        return mMoveDirection;
    }

    public boolean getCollision() {
        return mIsCollision;
    }

    public long getCollisionTime() {
        return mCollisionTime;
    }

    public int getCollisionEffectCount() {
        return mCollisionEffectCount;
    }
}
