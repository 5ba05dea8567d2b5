// Part of the stand-in for the kd.bos platform: how a form opens.
package kd.bos.form;

public enum ShowType {
    Modal, NonModal, MainNewTabPage
}
