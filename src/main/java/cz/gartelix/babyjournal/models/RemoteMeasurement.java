package cz.gartelix.babyjournal.models;

/**
 * A measurement as the sync server sends and takes it.
 */
public class RemoteMeasurement {

    String _id;
    float weight;
    float height;
    float temperature;

    public static RemoteMeasurement from(Measurement measurement) {
        RemoteMeasurement remote = new RemoteMeasurement();
        remote._id = measurement.get_id();
        remote.weight = measurement.getWeight();
        remote.height = measurement.getHeight();
        remote.temperature = measurement.getTemperature();
        return remote;
    }

    public String get_id() { return _id; }
}
