// Part of the stand-in for the kd.bos platform: a form plug-in, the receiver of close callbacks.
package kd.bos.form.plugin;

public interface IFormPlugin {
}
