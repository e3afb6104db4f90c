/*
 * Turns the checked service radio button into a number and the checkbox into a label. It passes
 * both, with the owner name from its own intent, to the date picker screen.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

/**
 * Lets the customer choose the service (one = 1, 2 or 3, the prices c, cs and s) and whether the
 * booking is special (two slots), then opens Datepick.
 */
public class booking_info extends AppCompatActivity {
    RadioGroup service;
    CheckBox special;
    Button next;
    String owner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_info);
        service = findViewById(R.id.service);
        special = findViewById(R.id.special);
        next = findViewById(R.id.next);
        owner = getIntent().getStringExtra("owner");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = service.getCheckedRadioButtonId();
                Intent intent = new Intent(booking_info.this, Datepick.class);
                intent.putExtra("owner", owner);
                // haircut maps to 1 and haircut_shave to 2. Any other id maps to 3, including -1
                // when nothing is checked, so making no choice means service 3.
                intent.putExtra("one", checked == R.id.haircut ? 1 : checked == R.id.haircut_shave ? 2 : 3);
                // Sent as the text "special" or "not special", not as a boolean.
                intent.putExtra("special", special.isChecked() ? "special" : "not special");
                startActivity(intent);
            }
        });
    }
}
