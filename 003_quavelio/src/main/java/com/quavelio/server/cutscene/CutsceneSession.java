/*
 * Holds one player's cutscene playback position and flags alongside the player's saved position,
 * view, gamemode and invulnerability; finishing is judged by the keyframe index, and timing out by
 * elapsed ticks against the data's duration plus a margin.
 */
package com.quavelio.server.cutscene;

import java.util.UUID;

/**
 * 运行中的过场动画会话。
 * 记录当前播放状态、原始玩家使用状态和播放进度。
 */
public class CutsceneSession {

    public final UUID playerId;
    public final CutsceneData data;
    public final CutsceneOptions options;

    // 播放状态
    public int currentKeyframe = 0;
    public int ticksInSegment  = 0;
    public boolean inHold      = false;
    public boolean inFade      = false;
    public boolean paused      = false;
    public int totalElapsed    = 0;

    // 原始玩家状态（结束后恢复）
    public double savedX, savedY, savedZ;
    public float  savedPitch, savedYaw;
    public int    savedGamemode;
    public boolean savedInvulnerable;

    public CutsceneSession(UUID playerId, CutsceneData data, CutsceneOptions options) {
        this.playerId = playerId;
        this.data     = data;
        this.options  = options;
    }

    /** 总时长（含末尾安全超时 5 秒） */
    public int maxDuration() {
        return data.totalDurationTicks() + 100;
    }

    public boolean isFinished() {
        // An empty keyframe list makes the session finished from the start.
        return currentKeyframe >= data.getKeyframes().size();
    }

    public boolean isTimedOut() {
        // Strictly greater: with 200 ticks of data the limit is 300, so timeout starts at 301.
        return totalElapsed > maxDuration();
    }
}
