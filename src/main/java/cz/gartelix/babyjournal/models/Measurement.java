package cz.gartelix.babyjournal.models;

import java.io.Serializable;

/**
 * Weight, height and temperature of a record; 0 means not set.
 */
public class Measurement implements Serializable {

    private long id;
    private String _id;
    private float weight;
    private float height;
    private float temperature;

    public Measurement() {
    }

    public Measurement(float height, float weight, float temperature) {
        this.height = height;
        this.weight = weight;
        this.temperature = temperature;
    }

    public static Measurement from(RemoteMeasurement remote) {
        Measurement measurement = new Measurement(remote.height, remote.weight, remote.temperature);
        measurement._id = remote._id;
        return measurement;
    }

    public boolean isSetAtLeastOneMeasurementValue() {
        return weight != 0f || height != 0f || temperature != 0f;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
}
