/*
 * The playable paths of a live video, one per definition, plus a flag for an audio-only mode.
 */
package com.soltalix.bean;

import java.util.List;

public class LiveVideoPathBean {

    private List<VideoDefinition> videoDefinitions;
    /**
     * Can be set but is never read back in this class.
     */
    private boolean hasAudioMode;

    public List<VideoDefinition> getVideoDefinitions() {
        return videoDefinitions;
    }

    public void setVideoDefinitions(List<VideoDefinition> videoDefinitions) {
        this.videoDefinitions = videoDefinitions;
    }

    public void setHasAudioMode(boolean hasAudioMode) {
        this.hasAudioMode = hasAudioMode;
    }

    /**
     * One definition of the stream: its numeric type, its path and whether it is the selected one.
     * The select flag is kept on each entry, so keeping a single selection across the list is up
     * to whoever sets it.
     */
    public static class VideoDefinition {

        private int definitionType;
        private String videoPath;
        private boolean select;

        public int getDefinitionType() {
            return definitionType;
        }

        public void setDefinitionType(int definitionType) {
            this.definitionType = definitionType;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
