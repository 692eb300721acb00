/*
 * Holds one position fix (x, y, z, coordinate system, radius, speed and an optional address) with
 * value semantics. The seven-argument constructor, copy, the copy constructor and clone all end in
 * set, so a new field must be added to set, equals, hashCode and toString together. equals and
 * hashCode compare the doubles by bit pattern, so 0.0 and -0.0 differ while NaN equals NaN.
 */
package com.valrenia.sdk.entity;

/**
 * 定位位置数据
 */
public class AirLocation {
    /**
     * The no-arg and two-arg constructors leave coordSys at 0, which is COORD_SYS_BD09II.
     */
    public static final int COORD_SYS_BD09II = 0;
    public static final int COORD_SYS_WGS84 = 2;
    public double x;
    public double y;
    public double z;
    public int coordSys;
    public double radius;
    public double speed;
    public String addrStr;

    public AirLocation() {
    }

    /**
     * Only x and y are set; z, radius, speed and coordSys stay 0, and addrStr stays null.
     */
    public AirLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public AirLocation(double x, double y, double z, int coordSys, double radius, double speed, String addrStr) {
        set(x, y, z, coordSys, radius, speed, addrStr);
    }

    /**
     * Passing null yields an all-default location, because copy returns early on null.
     */
    public AirLocation(AirLocation loc) {
        copy(loc);
    }

    @Override
    public AirLocation clone() {
        // Does not call super.clone, so the class works without implementing Cloneable. The
        // addrStr reference is shared between the two objects, and String is immutable.
        return new AirLocation(this);
    }

    public void copy(AirLocation loc) {
        // Returns early on self, so set is never handed its own fields, and on null, so nothing is
        // dereferenced.
        if (loc == this || loc == null) return;
        set(loc.x, loc.y, loc.z, loc.coordSys, loc.radius, loc.speed, loc.addrStr);
    }

    public void set(double x, double y, double z, int coordSys, double radius, double speed, String addrStr) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.coordSys = coordSys;
        this.radius = radius;
        this.speed = speed;
        this.addrStr = addrStr;
    }

    public double getSpeedInMps() {
        // Treats speed as km/h. Example: 36 gives 36 * 1000 / 3600 = 10.0 metres per second.
        return speed * (1000.0D / 3600.0D);
    }

    /**
     * Each double is hashed through its 64-bit pattern, folded to 32 bits by XOR-ing the high and
     * low halves, then combined with multiplier 31. The address is left out, as equals lets a null
     * address match any.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + this.coordSys;
        long temp = Double.doubleToLongBits(this.radius);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.speed);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.x);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.y);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.z);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {

            AirLocation other = (AirLocation) obj;
            // Fields are checked in the same order hashCode uses. The address check returns false
            // only when both addresses are non-null and differ. So "A" against "" is unequal,
            // while "A" against null and null against null are equal.
            if (this.coordSys != other.coordSys) return false;
            else if (Double.doubleToLongBits(this.radius) != Double.doubleToLongBits(other.radius)) return false;
            else if (Double.doubleToLongBits(this.speed) != Double.doubleToLongBits(other.speed)) return false;
            else if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(other.x)) return false;
            else if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(other.y)) return false;
            else if (Double.doubleToLongBits(this.z) != Double.doubleToLongBits(other.z)) return false;
            else if (this.addrStr != other.addrStr && this.addrStr != null && other.addrStr != null && !this.addrStr.equals(other.addrStr) && ((this.addrStr != null && !this.addrStr.equals("")) || (other.addrStr != null && !other.addrStr.equals("")))) return false;
            else return true;
        }
    }

    @Override
    public final String toString() {
        return "AirLocation [x=" + this.x + ", y=" + this.y + ", z=" + this.z + ", coordSys=" + this.coordSys + ", radius=" + this.radius + ", speed=" + this.speed + ", addrStr=" + this.addrStr + "]";
    }

    /**
     * Shorter log form with only x, y and coordSys, which is labelled c.
     */
    public String toSimpleString() {
        return "AirLocation [x=" + this.x + ", y=" + this.y + ", c=" + this.coordSys + "]";
    }

    public double getX() {
        return this.x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return this.y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return this.z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getCoordSys() {
        return this.coordSys;
    }

    public void setCoordSys(int coordSys) {
        this.coordSys = coordSys;
    }

    public double getRadius() {
        return this.radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getSpeed() {
        return this.speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getAddrStr() {
        return this.addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
