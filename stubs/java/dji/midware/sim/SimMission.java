/*
 * Part of the simulated aircraft that stands in for the device at the end of the vendor's USB
 * link: the waypoint mission it holds (header and points as uploaded, read back by the download
 * commands) and runs (SimFlight flies the points; reached points, the finish and the upload are
 * reported through the mission push data). Result codes as GsCommand.
 */
package dji.midware.sim;

import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.GsCommand;

import java.util.ArrayList;

public final class SimMission {
    public static final class Header {
        public int count, finish, moving, path, repeat;
        public float rcSpeed, speed;

        public Header copy() {
            Header h = new Header();
            h.count = count;
            h.finish = finish;
            h.moving = moving;
            h.path = path;
            h.repeat = repeat;
            h.rcSpeed = rcSpeed;
            h.speed = speed;
            return h;
        }
    }

    public static final class Point {
        public double latRad, lngRad;
        public float altitude, damping;
        public short heading;
        public int turn, actionTimeout, actionRepeat;
        public boolean hasAction;
        public ArrayList<Integer> actions = new ArrayList<>(), params = new ArrayList<>();
    }

    public Header header;
    public Point[] points = new Point[0];
    /** 0 idle, 1 running, 2 paused. */
    public int status;
    public int target;

    /** A new mission header: the old mission is dropped. */
    public synchronized int upload(SimAircraft sim, Header h) {
        if (!sim.groundStationOpen) {
            return GsCommand.NOT_OPEN;
        }
        if (status != 0 || h.count < 1 || h.count > 99 || Math.abs(h.speed) > 15 || Math.abs(h.rcSpeed) > 15) {
            return GsCommand.FAILED;
        }
        header = h;
        points = new Point[h.count];
        return GsCommand.OK;
    }

    public synchronized int point(SimAircraft sim, int index, Point p) {
        if (header == null || index < 0 || index >= points.length || Math.abs(p.latRad) > Math.PI / 2 || p.altitude < -200 || p.altitude > 500) {
            return GsCommand.FAILED;
        }
        points[index] = p;
        if (ready()) {
            DataFlycGetPushWayPointMissionCurrentEvent.getInstance().uploaded(true, (int) estimate(sim));
            sim.post(DataFlycGetPushWayPointMissionCurrentEvent.getInstance());
        }
        return GsCommand.OK;
    }

    private boolean ready() {
        for (Point p : points) {
            if (p == null) {
                return false;
            }
        }
        return header != null && points.length > 0;
    }

    /** Seconds to fly the mission from where the aircraft is. */
    private double estimate(SimAircraft sim) {
        double lat = sim.lat, lng = sim.lng, d = 0;
        for (Point p : points) {
            d += SimAircraft.distance(lat, lng, Math.toDegrees(p.latRad), Math.toDegrees(p.lngRad));
            lat = Math.toDegrees(p.latRad);
            lng = Math.toDegrees(p.lngRad);
        }
        return d / Math.max(1, Math.abs(header.speed));
    }

    public synchronized Point get(int index) {
        return header == null || index < 0 || index >= points.length ? null : points[index];
    }

    public synchronized int start(final SimAircraft sim) {
        if (!sim.groundStationOpen) {
            return GsCommand.NOT_OPEN;
        }
        if (!ready() || status != 0) {
            return GsCommand.FAILED;
        }
        if (sim.satellites < 6) {
            return GsCommand.GPS_NOT_READY;
        }
        sim.flight.mission.clear();
        for (Point p : points) {
            sim.flight.mission.add(new double[] {Math.toDegrees(p.latRad), Math.toDegrees(p.lngRad), p.altitude, Math.abs(header.speed)});
        }
        sim.flight.missionListener = (s, index) -> reached(s, index);
        int r = sim.flight.startMission(sim);
        if (r != 0) {
            return GsCommand.MOTOR_NOT_START;
        }
        status = 1;
        target = 0;
        return GsCommand.OK;
    }

    private synchronized void reached(SimAircraft sim, int index) {
        DataFlycGetPushWayPointMissionCurrentEvent e = DataFlycGetPushWayPointMissionCurrentEvent.getInstance();
        if (index >= 0) {
            target = index + 1;
            e.reached(index, status);
        } else {
            status = 0;
            e.finished(header.repeat > 0);
        }
        sim.post(e);
    }

    public synchronized int stop(SimAircraft sim) {
        if (status == 0) {
            return GsCommand.FAILED;
        }
        status = 0;
        sim.flight.stopMission(sim);
        return GsCommand.OK;
    }

    public synchronized int pause(SimAircraft sim, boolean pause) {
        if (status == 0 || (status == 2) == pause) {
            return GsCommand.FAILED;
        }
        status = pause ? 2 : 1;
        sim.flight.missionPaused = pause;
        return GsCommand.OK;
    }

    public synchronized int speed(SimAircraft sim, float speed) {
        if (status == 0 || Math.abs(speed) > 15) {
            return GsCommand.FAILED;
        }
        header.speed = speed;
        for (double[] p : sim.flight.mission) {
            p[3] = Math.abs(speed);
        }
        return GsCommand.OK;
    }
}
