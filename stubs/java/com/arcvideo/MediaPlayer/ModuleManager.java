// Stand-in for the ArcVideo player SDK (proprietary, not served): keeps player state and fires its callbacks; its licence check always refuses, so it never plays.
package com.arcvideo.MediaPlayer;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

// Writes the plug-in config file naming the codec and container modules asked for.
public class ModuleManager {
    private final List<Integer> codecs;
    private final List<Integer> containers;
    private final List<String> modules = new ArrayList<>();

    public ModuleManager(Context context, ArrayList<Integer> codecs, ArrayList<Integer> containers) {
        this.codecs = codecs;
        this.containers = containers;
    }

    public void QueryRequiredModules() {
        modules.clear();
        for (List<Integer> ids : new List[]{codecs, containers}) {
            for (int id : ids) {
                modules.add(fourCC(id));
            }
        }
    }

    public void GenerateConfigFile(String libDir, String configPath) {
        try (Writer w = new FileWriter(configPath)) {
            w.write("[modules]\nlibdir=" + libDir + "\n");
            for (String m : modules) {
                w.write("module=" + m + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String fourCC(int id) {
        return new String(new char[]{(char) (id >>> 24 & 0xff), (char) (id >>> 16 & 0xff),
                (char) (id >>> 8 & 0xff), (char) (id & 0xff)}).trim();
    }
}
