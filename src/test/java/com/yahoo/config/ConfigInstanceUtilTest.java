/*
 * Exercises ConfigInstanceUtil against generated configs. setValues merges a source builder over a
 * destination through the destination's own override, shown for scalars, struct arrays, nested
 * structs and maps. getChangesRequiringRestart reports changed restart fields with their array and
 * struct paths. setValue parses text through a builder's private per-field setter, and an enum
 * node accepts only exact constant names.
 */
package com.yahoo.config;

import com.yahoo.cloud.config.LbServicesConfig;
import com.yahoo.cloud.config.RoutingConfig;
import com.yahoo.cloud.config.ZookeeperServerConfig;
import com.yahoo.embedding.BertBaseEmbedderConfig;
import com.yahoo.vespa.config.content.StorFilestorConfig;
import com.yahoo.vespa.config.storage.StorDevicesConfig;
import com.yahoo.vespa.config.storage.StorMemfilepersistenceConfig;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigInstanceUtilTest {

    /**
     * tickTime, set on both sides, takes the source's 3000, and dataDir, set only on the
     * destination, survives. Server elements are appended, zk0 then zk1. Inside autopurge each
     * field merges separately, so purgeInterval 2 and snapRetainCount 20 both survive.
     */
    @Test
    void setValuesMergesTheSuperiorBuilderAsItsOverrideSays() {
        ZookeeperServerConfig.Builder destination = new ZookeeperServerConfig.Builder()
                .tickTime(1000).dataDir("data")
                .server(s -> s.id(0).hostname("zk0"))
                .autopurge(a -> a.purgeInterval(2));
        ConfigInstanceUtil.setValues(destination, new ZookeeperServerConfig.Builder()
                .myid(5).tickTime(3000)
                .server(s -> s.id(1).hostname("zk1"))
                .autopurge(a -> a.snapRetainCount(20)));
        ZookeeperServerConfig merged = destination.build();
        assertEquals(5, merged.myid());
        assertEquals(3000, merged.tickTime());
        assertEquals("data", merged.dataDir());
        assertEquals(List.of("zk0", "zk1"), merged.server().stream().map(ZookeeperServerConfig.Server::hostname).toList());
        assertEquals(2, merged.autopurge().purgeInterval());
        assertEquals(20, merged.autopurge().snapRetainCount());

        // For maps the destination's key order is kept and a key found only there survives. A key
        // in both takes the source's value whole, so shared ends with application new only, not
        // old and new.
        LbServicesConfig.Builder lbDestination = new LbServicesConfig.Builder()
                .tenants("kept", new LbServicesConfig.Tenants.Builder())
                .tenants("shared", new LbServicesConfig.Tenants.Builder().applications("old", new LbServicesConfig.Tenants.Applications.Builder()));
        ConfigInstanceUtil.setValues(lbDestination, new LbServicesConfig.Builder()
                .tenants("shared", new LbServicesConfig.Tenants.Builder().applications("new", new LbServicesConfig.Tenants.Applications.Builder())));
        LbServicesConfig lb = lbDestination.build();
        assertEquals(List.of("kept", "shared"), List.copyOf(lb.tenants().keySet()));
        assertEquals(List.of("new"), List.copyOf(lb.tenants("shared").applications().keySet()));
    }

    @Test
    void restartCheckReportsChangedRestartFields() {
        StorFilestorConfig filestor = new StorFilestorConfig.Builder().build();
        // 8 is the default num_threads and 4 the new value; the report lists the field with both.
        ChangesRequiringRestart threads = ConfigInstanceUtil.getChangesRequiringRestart(filestor, new StorFilestorConfig.Builder().num_threads(4).build());
        assertTrue(threads.needsRestart());
        assertTrue(threads.toString().contains("num_threads changed from 8 to 4"), threads.toString());
        // Two default builds compare equal, so nothing needs a restart.
        assertFalse(ConfigInstanceUtil.getChangesRequiringRestart(filestor, new StorFilestorConfig.Builder().build()).needsRestart());

        StorDevicesConfig devices = devices("/d0", "/d1");
        // Both arrays have two entries, so each pair is compared and only index 1 is reported as
        // disk_path[1].
        String diskChanged = ConfigInstanceUtil.getChangesRequiringRestart(devices, devices("/d0", "/d2")).toString();
        assertTrue(diskChanged.contains("disk_path[1] changed from /d1 to /d2"), diskChanged);
        // A length change from 2 to 3 reports the whole array under its plain name, printing both
        // lists.
        String diskAdded = ConfigInstanceUtil.getChangesRequiringRestart(devices, devices("/d0", "/d1", "/d2")).toString();
        assertTrue(diskAdded.contains("disk_path changed from [/d0, /d1] to [/d0, /d1, /d2]"), diskAdded);

        StorMemfilepersistenceConfig memfile = memfile(new StorMemfilepersistenceConfig.Threads.Builder().lowestpri(1));
        String lowestpri = ConfigInstanceUtil.getChangesRequiringRestart(memfile, memfile(new StorMemfilepersistenceConfig.Threads.Builder().lowestpri(2))).toString();
        // A changed field inside a struct element is reported under the element path, here
        // threads[0].lowestpri.
        assertTrue(lowestpri.contains("threads[0].lowestpri changed from 1 to 2"), lowestpri);
        // grow_factor differs, yet nothing needs a restart, so it is not a restart field.
        StorMemfilepersistenceConfig growFactor = new StorMemfilepersistenceConfig(new StorMemfilepersistenceConfig.Builder(memfile).grow_factor(3.0));
        assertFalse(ConfigInstanceUtil.getChangesRequiringRestart(memfile, growFactor).needsRestart());

        // The check is a static method, so invoke calls it with a null target.
        assertTrue(ConfigInstanceUtil.containsFieldsFlaggedWithRestart(StorDevicesConfig.class));
        assertFalse(ConfigInstanceUtil.containsFieldsFlaggedWithRestart(RoutingConfig.class));
    }

    @Test
    void setValueParsesTextThroughTheBuildersOwnSetter() {
        StorMemfilepersistenceConfig.Builder memfile = new StorMemfilepersistenceConfig.Builder();
        ConfigInstanceUtil.setValue(memfile, "dir_spread", "128");
        ConfigInstanceUtil.setValue(memfile, "cache_size", "4294967296");
        ConfigInstanceUtil.setValue(memfile, "disk_full_factor", "0.5");
        ConfigInstanceUtil.setValue(memfile, "fsync_after_each_operation", "TRUE");
        StorMemfilepersistenceConfig config = new StorMemfilepersistenceConfig(memfile);
        assertEquals(128, config.dir_spread());
        assertEquals(4294967296L, config.cache_size());
        assertEquals(0.5, config.disk_full_factor());
        assertTrue(config.fsync_after_each_operation());

        StorDevicesConfig.Builder devices = new StorDevicesConfig.Builder().root_folder("/root");
        // The enum field takes its constant's name as text.
        ConfigInstanceUtil.setValue(devices, "device_mapper", "SIMPLE_MAPPER");
        assertEquals(StorDevicesConfig.Device_mapper.SIMPLE_MAPPER, new StorDevicesConfig(devices).device_mapper());

        BertBaseEmbedderConfig.Builder bert = new BertBaseEmbedderConfig.Builder()
                .tokenizerVocabPath(new FileReference("vocab.txt"))
                .transformerModelUrl(UrlReference.valueOf("model.onnx"))
                .transformerModelPath(new FileReference("model.onnx"));
        // The url field's text setter yields a File with the same path; nothing is downloaded.
        ConfigInstanceUtil.setValue(bert, "tokenizerVocabUrl", "models/vocab.txt");
        assertEquals(new File("models/vocab.txt"), bert.build().tokenizerVocabUrl());

        // invoke rethrows a setter's runtime exception unwrapped, so bad text surfaces as
        // NumberFormatException or IllegalArgumentException rather than a reflection wrapper.
        assertThrows(NumberFormatException.class, () -> ConfigInstanceUtil.setValue(memfile, "dir_levels", "abc"));
        assertThrows(IllegalArgumentException.class, () -> ConfigInstanceUtil.setValue(devices, "statfs_policy", "stat_once"));
        // No method matches the unknown name, so invoke throws IllegalArgumentException with that
        // name in its message.
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> ConfigInstanceUtil.setValue(devices, "no_such_field", "1"));
        assertTrue(unknown.getMessage().contains("no_such_field"), unknown.getMessage());
    }

    /**
     * The node starts at REAL_MAPPER and switches to SIMPLE_MAPPER. Names must match exactly, so
     * lower-case real_mapper is refused and the value stays SIMPLE_MAPPER.
     */
    @Test
    void enumNodeTakesKnownNamesAndKeepsItsValueOnUnknownOnes() {
        StorDevicesConfig.Device_mapper node = new StorDevicesConfig.Device_mapper(StorDevicesConfig.Device_mapper.REAL_MAPPER);
        assertTrue(node.setValue("SIMPLE_MAPPER"));
        assertEquals(StorDevicesConfig.Device_mapper.SIMPLE_MAPPER, node.value());
        assertFalse(node.setValue("real_mapper"));
        assertEquals(StorDevicesConfig.Device_mapper.SIMPLE_MAPPER, node.value());
    }

    /**
     * Every call sets the same root_folder, so the configs compared differ only in their disk
     * paths.
     */
    private static StorDevicesConfig devices(String... diskPaths) {
        return new StorDevicesConfig(new StorDevicesConfig.Builder().root_folder("/root").disk_path(List.of(diskPaths)));
    }

    /**
     * A config with one threads element built from the given element builder, so comparisons show
     * up under threads[0].
     */
    private static StorMemfilepersistenceConfig memfile(StorMemfilepersistenceConfig.Threads.Builder threads) {
        return new StorMemfilepersistenceConfig(new StorMemfilepersistenceConfig.Builder().threads(threads));
    }
}
