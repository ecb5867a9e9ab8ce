/*
 * Moves an arrow along one straight lane, one shot at a time. The arrow stays parked until
 * setEnableCheck sees the keeper position near its pixel start. Each moveCalculator call then
 * steps it at the base speed. The direction-specific xxxMove methods send it back to the start of
 * its lane and disable it once it passes the far end. Its collision box is two cells long along
 * the travel axis. A hit sends it back and disables it, and the base class also sets its collision
 * flag, which freezes movement.
 */
package com.raltelio.android.RunawayOfficeLite.Game.Class;

import android.graphics.Rect;

public class ArrowEnemy extends Enemy {
    private final int DEFAULT_WIDTH = 50; // 기본 원본 화살표 길이
    private final int ARROW_WIDTH = DEFAULT_WIDTH * 2; // 화살표 길이 (2배)
    private final int ARROW_HEIGHT = 50; // 화살표 폭
    private final int COLLISION_RANGE_X = 10;
    private final int COLLISION_RANGE_Y = 10;
    /**
     * Starts false, so a new arrow does not move until setEnableCheck or setEnable turns it on;
     * each wrap and each hit turns it off again.
     */
    private boolean mEnable;

    /**
     * Runs after Enemy's constructor has already turned cells into pixels and placed the first
     * position, so a leftward or upward arrow's first run still starts at the unshortened end.
     * Example: grid x 0 to 4 gives left 25 and right 225, shortened to 175, so the 100-pixel arrow
     * at 175 ends at 275, the edge of the last cell.
     */
    public ArrowEnemy(int character, int speed, int direction, int startX, int startY, int endX, int endY) {
        super(new Builder(character, speed, direction, startX, startY, endX, endY));

        // ArrowEnemy 는 default 가로세로 50x50 에서, 이미지는 100x50 으로 그려야 해서, 공간이 하나 더 필요함.
        switch (direction) {
            case Enemy.DIRECTION_LEFT:
            case Enemy.DIRECTION_RIGHT:
                // 가로 이동일때는 오른쪽 끝을 한 칸 당김.
                setRightPoint(getRightPoint() - DEFAULT_WIDTH);
                break;

            case Enemy.DIRECTION_TOP:
            case Enemy.DIRECTION_BOTTOM:
                // 세로 이동일때는 아래쪽 끝을 한 칸 당김.
                setBottomPoint(getBottomPoint() - DEFAULT_WIDTH);
                break;
        }
    }

    public ArrowEnemy(Builder builder) {
        super(builder);
    }

    @Override
    public void leftMove() {
        // Replaces the base wrap: reaching the left end jumps back to the right end, where
        // leftward arrows start, and parks the arrow until it is enabled again; the other three
        // directions mirror this.
        if (getMoveX() <= getLeftPoint()) {
            // 넘어가면 시작점으로 다시 이동.
            setMoveX(getRightPoint());
            mEnable = false;
        }
    }

    @Override
    public void rightMove() {
        if (getMoveX() >= getRightPoint()) {
            // 넘어가면 시작점으로 다시 이동.
            setMoveX(getLeftPoint());
            mEnable = false;
        }
    }

    @Override
    public void topMove() {
        if (getMoveY() <= getTopPoint()) {
            // 넘어가면 시작점으로 다시 이동.
            setMoveY(getBottomPoint());
            mEnable = false;
        }
    }

    @Override
    public void bottomMove() {
        if (getMoveY() >= getBottomPoint()) {
            // 넘어가면 시작점으로 다시 이동.
            setMoveY(getTopPoint());
            mEnable = false;
        }
    }

    @Override
    public void calcMoveRect() {
        // 이동함에 따라 범위 설정

        // 무빙 적용된 새로운 충돌 감지를 뽑아냄.
        switch (getDirection()) {
            case Enemy.DIRECTION_LEFT:
            case Enemy.DIRECTION_RIGHT:
                // 가로 이동일때는 오른쪽을 넓힘.
                getCollisionRect().set(getMoveX() + COLLISION_RANGE_X,
                        getMoveY() + COLLISION_RANGE_Y,
                        getMoveX() + ARROW_WIDTH - COLLISION_RANGE_X,
                        getMoveY() + ARROW_HEIGHT - COLLISION_RANGE_Y);
                break;

            case Enemy.DIRECTION_TOP:
            case Enemy.DIRECTION_BOTTOM:
                // 세로 이동일때는 아래쪽을 넓힘.
                getCollisionRect().set(getMoveX() + COLLISION_RANGE_X,
                        getMoveY() + COLLISION_RANGE_Y,
                        getMoveX() + ARROW_HEIGHT - COLLISION_RANGE_X,
                        getMoveY() + ARROW_WIDTH - COLLISION_RANGE_Y);
                break;
        }
    }

    @Override
    public void moveCalculator() {
        // Moves only while not frozen by a hit and enabled; otherwise the box is not rebuilt and
        // keeps its last value.
        if (getCollision() == false) {
            if (mEnable == true) {
                // 이동할 길이 계산.
                calcMoveLength();

                // 방향 결정해서 시작위치로 다시 갈건지 아닌지 계산.
                switch (getDirection()) {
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
                }

                // 이동했으므로 새로운 충돌체크 범위 계산.
                calcMoveRect();
            }
        }
    }

    @Override
    public boolean collisionCheck(Rect userRect) {
        boolean result = false;

        // The base check marks the hit and its time; the arrow is also reset to the start of its
        // lane and disabled, so once the freeze ends it waits for setEnableCheck again.
        if (super.collisionCheck(userRect) == true) {
            switch (getDirection()) {
                case Enemy.DIRECTION_LEFT:
                    setMoveX(getRightPoint());
                    mEnable = false;
                    break;

                case Enemy.DIRECTION_RIGHT:
                    setMoveX(getLeftPoint());
                    mEnable = false;
                    break;

                case Enemy.DIRECTION_TOP:
                    setMoveY(getBottomPoint());
                    mEnable = false;
                    break;

                case Enemy.DIRECTION_BOTTOM:
                    setMoveY(getTopPoint());
                    mEnable = false;
                    break;
            }

            result = true;
        }

        return result;
    }

    /**
     * Enables when both keeper coordinates lie strictly within 4 pixels of the pixel start; e.g.
     * startX 125 accepts keeperMoveX 122 to 128. It only ever sets true.
     */
    public void setEnableCheck(int keeperMoveX, int keeperMoveY) {
        int startX = getStartX(), startY = getStartY();

        if (startX - 4 < keeperMoveX && keeperMoveX < startX + 4
                && startY - 4 < keeperMoveY && keeperMoveY < startY + 4) {
            mEnable = true;
        }
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean getEnable() {
        return mEnable;
    }

}
