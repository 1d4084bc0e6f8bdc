package misavia.com.aeps_lib.adapters;

import java.util.List;

/** Quick amounts for a withdrawal; a tap puts the amount in the amount field. */
public class FastCashAdapter extends TileAdapter<String> {
    private final AmountSelectListener listener;

    public interface AmountSelectListener {
        void onAmountSelect(String amount);
    }

    public FastCashAdapter(AmountSelectListener listener, List<String> amounts) {
        super(amounts);
        this.listener = listener;
    }

    @Override
    String label(String item) {
        return item;
    }

    @Override
    void onPicked(String item) {
        listener.onAmountSelect(item);
    }
}
