package com.zalsatia.clock;

/**
 * One online span on the dial, from startTime to endTime ("HH:mm"). LeonClockView fills in the
 * angles and the label anchor.
 */
public class TimeBlock {
    public String startTime;
    public String endTime;
    public float startAngle;
    public float sweepAngle;
    public float labelX;
    public float labelY;

    public TimeBlock(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
